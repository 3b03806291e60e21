/*
 * Feeds the home screen's top banner carousel. Each Banner's type string selects one of three card
 * layouts or a plain image: createHolder builds the matching holder, and bindViewHolder fills it
 * and wires its clicks. The banner library calls getItemViewType first, then onCreateHolder and
 * onBindView, which only forward to createHolder and bindViewHolder. Every card button checks
 * LoginManager.isLogin(). A logged-in user is sent to an in-app H5 page or an activity, and most
 * buttons also report the click to ClickEventService; otherwise loginListener is invoked. Plain
 * images use the padding, radius and circle settings passed to the constructor.
 */
package com.tellevex.smile.android.app.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.youth.banner.adapter.BannerAdapter
import com.tellevex.smile.android.app.MyApp
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.bean.Banner
import com.tellevex.smile.android.app.callback.VoidCallback
import com.tellevex.smile.android.app.manager.JumpManager
import com.tellevex.smile.android.app.manager.LoginManager
import com.tellevex.smile.android.app.ui.mall.MyOrderActivity
import com.tellevex.smile.android.app.ui.spirit.MyCollectActivity
import com.tellevex.smile.android.app.ui.spirit.MyEnrollActivity
import com.tellevex.smile.android.app.uitl.ClickEventService
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setCircleImageUrl
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setTopRoundImageUrl
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setRoundImageUrl
import com.tellevex.smile.android.app.uitl.extension.ImageViewBindings.setDefaultImageUrl

/**
 * padding applies only to plain image slides. loginListener may be null, and then taps made while
 * logged out do nothing. radius and circle choose how plain images are clipped.
 */
class HomeTopBannerAdapter(data: List<Banner>, private val padding: Int, val loginListener: VoidCallback?, radius: Int, circle: Boolean): BannerAdapter<Banner, RecyclerView.ViewHolder>(data) {
	//记录圆角大小
	private var radius = radius
	//记录是否是圆形图
	private var circle = circle

	override fun onBindView(holder: RecyclerView.ViewHolder?, data: Banner?, position: Int, size: Int) {
		bindViewHolder(holder,data,position,size)
	}

	override fun onCreateHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
		return createHolder(parent, viewType)
	}


	/**
	 * viewType is the value returned by getItemViewType. Any other value, including TYPE_NORMAL,
	 * falls to the else branch and gets a plain image slide.
	 */
	fun createHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
		return when(viewType){
			TYPE_SPECIAL_PRIVILEGE -> {
				val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_privilege_top_banner_card_layout, parent, false)
				MyViewHolder3(view)
			}
			TYPE_SPECIAL_SPIRIT -> {
				val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_spirit_top_banner_card_layout, parent, false)
				MyViewHolder2(view)
			}
			TYPE_SPECIAL_MAKE_MONEY -> {
				val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_make_money_top_banner_card_layout, parent, false)
				MyViewHolder1(view)
			}
			else -> {
				// Plain slides are built in code rather than inflated, and the default branch
				// requires a non-null parent. FIT_XY stretches the picture to fill the view
				// without keeping its aspect ratio.
				val imageView = AppCompatImageView(parent!!.context)
				imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
				imageView.scaleType = ImageView.ScaleType.FIT_XY
				// Padding is horizontal only: padding = 16 leaves 16 px on the left and right and
				// none on the top and bottom. Zero or negative values are skipped.
				if (padding > 0) {
					imageView.setPadding(padding, 0, padding, 0)
				}
				BannerViewHolder(imageView)
			}
		}
	}

	/**
	 * The branch is chosen by the holder's runtime class, which createHolder picked from the view
	 * type. Each branch dereferences banner with !!, so a null banner throws. Views are looked up
	 * by id on every bind, and each setOnClickListener replaces the listener left on a recycled
	 * view.
	 */
	fun bindViewHolder(holder: RecyclerView.ViewHolder?, banner: Banner?, position: Int, size: Int) {
		if(holder is MyViewHolder1){
			val tvMakeName = holder.itemView.findViewById<TextView>(R.id.tv_make_name)
			tvMakeName.text = "${banner!!.name}"
			val tvMakePhone = holder.itemView.findViewById<TextView>(R.id.tv_make_phone)
			tvMakePhone.text = "${banner.content}"
			val tvRewardAmount = holder.itemView.findViewById<TextView>(R.id.tv_reward_amount)
			tvRewardAmount.text = "${banner.amount}"

			val headUrl = banner.picUrl
			if (!headUrl.isNullOrEmpty()) {
				holder.itemView.findViewById<AppCompatImageView>(R.id.aiv_make_avatar).setCircleImageUrl(headUrl)
			} else {
				holder.itemView.findViewById<AppCompatImageView>(R.id.aiv_make_avatar)
					.setImageResource(R.drawable.ic_avatar_man_n)
			}
			// Opens the reward URL from string resources in the in-app H5 screen. Unlike the
			// fl_get_reward handler below, this handler reports no click event.
			holder.itemView.findViewById<TextView>(R.id.tv_make_reward_record).setOnClickListener {
				//打赏记录
				if (LoginManager.isLogin()) {
					val url = MyApp.getApplication().getString(R.string.reward_url)

					JumpManager.jumpInsideH5(url, 3,false,true)
				} else {
					loginListener?.onDone()
				}
			}

			holder.itemView.findViewById<FrameLayout>(R.id.fl_get_reward)
				.setOnClickListener {
					//打赏记录
					if (LoginManager.isLogin()) {
					val url = MyApp.getApplication().getString(R.string.reward_url)

					JumpManager.jumpInsideH5(url, 3,false,true)
						// The event id is taken from the clicked view's tag. If the tag is absent
						// or is not a String, null is passed to onClickEvent.
						val btnEventId: String? = it.tag as? String
						val eventDesc: String = "赚钱"
						ClickEventService.onClickEvent(btnEventId, "", eventDesc)
					} else {
						loginListener?.onDone()
					}
				}
		} else if(holder is MyViewHolder2){
			val tvName = holder.itemView.findViewById<TextView>(R.id.tv_spirit_name)
			tvName.text = "${banner!!.name}"
			val tvPhone = holder.itemView.findViewById<TextView>(R.id.tv_spirit_phone)
			tvPhone.text = "${banner.content}"
			val headUrl = banner.picUrl
			if (!headUrl.isNullOrEmpty()) {
				holder.itemView.findViewById<AppCompatImageView>(R.id.aiv_spirit_avatar).setCircleImageUrl(headUrl)
			} else {
				holder.itemView.findViewById<AppCompatImageView>(R.id.aiv_spirit_avatar)
					.setImageResource(R.drawable.ic_avatar_man_n)
			}
			holder.itemView.findViewById<TextView>(R.id.tv_spirit_sc).setOnClickListener {
				//我的收藏
				if (LoginManager.isLogin()) {
					// getTopActivity may return null. In that case no screen opens, but the click
					// event is still reported.
					val activity = ActivityUtils.getTopActivity()
					activity?.startActivity(Intent(activity, MyCollectActivity::class.java))

					val btnEventId: String = "我的收藏"
					val eventDesc: String = "灵工"
					ClickEventService.onClickEvent(btnEventId, "", eventDesc)
				} else {
					loginListener?.onDone()
				}
			}
			holder.itemView.findViewById<TextView>(R.id.tv_spirit_bm).setOnClickListener {
				//我的报名
				if (LoginManager.isLogin()) {
					val activity = ActivityUtils.getTopActivity()
					activity?.startActivity(Intent(activity, MyEnrollActivity::class.java))

					val btnEventId: String = "我的报名"
					val eventDesc: String = "灵工"
					ClickEventService.onClickEvent(btnEventId, "", eventDesc)
				} else {
					loginListener?.onDone()
				}
			}
		} else if(holder is MyViewHolder3){
			val tvPrivilegeName = holder.itemView.findViewById<TextView>(R.id.tv_privilege_name)
			tvPrivilegeName.text = "${banner!!.name}"
			val tvPrivilegePhone = holder.itemView.findViewById<TextView>(R.id.tv_privilege_phone)
			tvPrivilegePhone.text = "${banner.content}"
			val headUrl = banner.picUrl
			if (!headUrl.isNullOrEmpty()) {
				holder.itemView.findViewById<AppCompatImageView>(R.id.aiv_privilege_avatar).setCircleImageUrl(headUrl)
			} else {
				holder.itemView.findViewById<AppCompatImageView>(R.id.aiv_privilege_avatar)
					.setImageResource(R.drawable.ic_avatar_man_n)
			}
			holder.itemView.findViewById<TextView>(R.id.tv_privilege_record).setOnClickListener {
				//购买记录
				// 检测当前用户是否登录
				if (LoginManager.isLogin()) {
					val activity = ActivityUtils.getTopActivity()
					if (activity != null) {
						val intent = Intent(activity, MyOrderActivity::class.java)
						// Both privilege buttons open MyOrderActivity and differ only in the INDEX
						// extra: 0 here and 1 in the coupon handler below.
						intent.putExtra("INDEX", 0)
						activity.startActivity(intent)
					}


					val btnEventId: String = "购买记录"
					val eventDesc: String = "特权"
					ClickEventService.onClickEvent(btnEventId, "", eventDesc)
				} else {
					loginListener?.onDone()
				}
			}
			holder.itemView.findViewById<TextView>(R.id.tv_privilege_coupon).setOnClickListener {
				//特权卡券
				// 检测当前用户是否登录
				if (LoginManager.isLogin()) {
					val activity = ActivityUtils.getTopActivity()
					if (activity != null) {
						val intent = Intent(activity, MyOrderActivity::class.java)
						intent.putExtra("INDEX", 1)
						activity.startActivity(intent)
					}


					val btnEventId: String = "特权卡券"
					val eventDesc: String = "特权"
					ClickEventService.onClickEvent(btnEventId, "", eventDesc)
				} else {
					loginListener?.onDone()
				}
			}
		} else if (holder is BannerViewHolder) {
			val imageView = holder.image
			// circle takes precedence over radius. With circle = true the image is circular even
			// if radius is 12. Otherwise radius 12 gives rounded corners, and radius 0 or less
			// falls back to setDefaultImageUrl.
			if (circle) {
				imageView.setCircleImageUrl(banner!!.picUrl)
			} else {
				if (radius > 0) {
					imageView.setRoundImageUrl(banner!!.picUrl, radius)
				} else {
					imageView.setDefaultImageUrl(banner!!.picUrl)
				}
			}
		}
	}


	/**
	 * View type codes shared by getItemViewType and createHolder. TYPE_NORMAL is the fallback for
	 * any unrecognised banner type.
	 */
	companion object {
		private const val TYPE_NORMAL = 0
		private const val TYPE_SPECIAL_MAKE_MONEY = 1
		private const val TYPE_SPECIAL_SPIRIT = 2
		private const val TYPE_SPECIAL_PRIVILEGE = 3
	}

	override fun getItemViewType(position: Int): Int {
		// getRealPosition maps the adapter position to an index into the data before the Banner is
		// read. The type is matched against exact strings, and any other value yields TYPE_NORMAL.
		return when((getData(getRealPosition(position)) as Banner).type) {
			"mekeMoneyCard" -> TYPE_SPECIAL_MAKE_MONEY
			"spiritCard" -> TYPE_SPECIAL_SPIRIT
			"privilegeCard" -> TYPE_SPECIAL_PRIVILEGE
			else -> TYPE_NORMAL
		}
	}

	class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		/**
		 * The cast holds because createHolder passes an AppCompatImageView as the item view for
		 * the plain type.
		 */
		val image: AppCompatImageView = itemView as AppCompatImageView
	}

	/**
	 * The three card holders carry no fields. bindViewHolder tells the card layouts apart only by
	 * the holder's class.
	 */
	class MyViewHolder1(itemView: View) : RecyclerView.ViewHolder(itemView) {

	}

	class MyViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {

	}

	class MyViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {

	}
}
