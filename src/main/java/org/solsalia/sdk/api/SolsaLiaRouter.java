/*
 * Wraps SolsaLiaApi in a process-wide singleton and converts between its eID types and this SDK's
 * own result and data types. Each operation calls the matching SolsaLiaApi method, copies the
 * outcome into caller-supplied output objects and returns a long code from SolsaLiaResultCode,
 * where RC_00 means success. The info and APDU methods first reject null or empty required
 * arguments with RC_01. The lastError field holds the text for the latest operation: empty on
 * success, the api's own message when the api fails, or text from buildLastError when an argument
 * is rejected. getInstance must be called first, since it is the only path that creates the api.
 */
package org.solsalia.sdk.api;

import android.content.Context;

import cn.eid.mobile.opensdk.core.common.LogUtils;
import cn.eid.mobile.opensdk.core.solsalia.SolsaLiaResultCode;
import cn.eid.mobile.opensdk.core.solsalia.api.SolsaLiaApi;
import cn.eid.mobile.opensdk.defines.ByteArrayResult;
import cn.eid.mobile.opensdk.defines.EIDInfo;
import cn.eid.mobile.opensdk.openapi.TeIDSignEngine;
import cn.eid.mobile.opensdk.openapi.resp.TeIDChannel;
import cn.eid.mobile.opensdk.openapi.resp.TeIDChannelList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.solsalia.sdk.defines.ByteResult;
import org.solsalia.sdk.defines.COSVer;
import org.solsalia.sdk.defines.ChannelList;
import org.solsalia.sdk.defines.SolsaLiaChannel;
import org.solsalia.sdk.defines.SolsaLiaChannelList;
import org.solsalia.sdk.defines.SolsaLiaChannelSelectPolicy;
import org.solsalia.sdk.defines.SolsaLiaInfo;
import org.solsalia.sdk.defines.StringResult;

public class SolsaLiaRouter {
    private static final String LOG_TAG = "SolsaLia-SDK";
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile SolsaLiaRouter oneInstance = null;
    /**
     * Stays null in a router made by the no-argument constructor; getInstance only uses the
     * Context constructor, so any router it returns has an api.
     */
    private SolsaLiaApi api = null;
    /**
     * Overwritten by each operation, so callers should read getLastError right after the call they
     * care about.
     */
    private String lastError = "";

    private SolsaLiaRouter() {
    }

    private SolsaLiaRouter(Context context) {
        // The application context is kept instead of the given one, so a singleton living for the
        // whole process does not hold on to an Activity.
        Context appContext = context.getApplicationContext();
        api = new SolsaLiaApi(appContext);
    }

    public static String getVersion() {
        return TeIDSignEngine.eID_GetVersion();
    }

    /** 开启或关闭日志
     *
     * @param isEnable 值为true时会打开日志，否则日志将关闭
     */
    public static void enableLog(boolean isEnable) {
        LogUtils.enableLog(isEnable, LOG_TAG);
    }

    /** 获取一个SIMeIDRouter的单例对象，在使用SIMeIDRouter时，
     * 首先应该调用此函数，然后才能调用SIMeIDRouter的方法
     *
     * @param context 本APP的一个Context，例如一个Activity
     * @return 返回一个SIMeIDRouter单例对象
     */
    public static SolsaLiaRouter getInstance(Context context) {
        // Only the first caller's context is used; once the instance exists, later context
        // arguments are ignored.
        if (null == oneInstance) {
            synchronized (SolsaLiaRouter.class) {
                if (null == oneInstance) {
                    oneInstance = new SolsaLiaRouter(context);
                }
            }
        }
        return oneInstance;
    }

    /** 获取上次操作的错误描述
     *
     * @return 返回上次操作的错误描述
     */
    public String getLastError() {
        return lastError;
    }

    /**
     * 获取eID可用通道列表
     *
     * @param policy 通道选择策略
     * @param channelList 用于接收支持的通道列表
     * @return 返回一个错误码，它区别了函数执行是否成功，
     * 具体的含义参见 SolsaLiaResultCode
     */
    public long getChannel(SolsaLiaChannelSelectPolicy policy, SolsaLiaChannelList channelList) {
        TeIDChannelList teChannelList = new TeIDChannelList();
        long ret = api.getChannel(policy, teChannelList);
        if (ret != SolsaLiaResultCode.RC_00.getIndex()) {
            lastError = api.getLastError();
            return ret;
        }

        // A null channelList still gets RC_00 and the channels found are dropped. An existing list
        // is cleared and refilled in place, so references the caller already holds see the new
        // contents.
        if (null != channelList) {
            if (null != channelList.channels) {
                channelList.channels.clear();
            }
            else {
                channelList.channels = new ArrayList<SolsaLiaChannel>();
            }
            // Only CH_OMA and CH_UICC are mapped, in the api's order, and any other channel value
            // is left out; for example, an api list of CH_UICC then CH_OMA yields CH_UICC then
            // CH_OMA.
            for (TeIDChannel teChannel : teChannelList.channels) {
                if (teChannel == TeIDChannel.CH_OMA) {
                    channelList.channels.add(SolsaLiaChannel.CH_OMA);
                }
                if (teChannel == TeIDChannel.CH_UICC) {
                    channelList.channels.add(SolsaLiaChannel.CH_UICC);
                }
            }
        }

        lastError = "";
        return SolsaLiaResultCode.RC_00.getIndex();
    }

    /**
     * 获取eID可用通道列表(不推荐使用)
     *
     * @param channelList 用于接收支持的通道列表
     * @return 返回一个错误码，它区别了函数执行是否成功，
     * 具体的含义参见 SolsaLiaResultCode
     */
    @Deprecated
    public long getChannel(ChannelList channelList) {
        // Passes a null policy through to api.getChannel.
        return getChannel(null, channelList);
    }

    /**
     * Same mapping as the public SolsaLiaChannelList overload, applied to the older ChannelList
     * type.
     */
    private long getChannel(SolsaLiaChannelSelectPolicy policy, ChannelList channelList) {
        TeIDChannelList teChannelList = new TeIDChannelList();
        long ret = api.getChannel(policy, teChannelList);
        if (ret != SolsaLiaResultCode.RC_00.getIndex()) {
            lastError = api.getLastError();
            return ret;
        }

        if (null != channelList) {
            List<SolsaLiaChannel> channels = channelList.channels;
            if (null != channels) {
                channels.clear();
            }
            else {
                channelList.channels = new ArrayList<SolsaLiaChannel>();
            }
            for (TeIDChannel teChannel : teChannelList.channels) {
                if (teChannel == TeIDChannel.CH_OMA) {
                    channelList.channels.add(SolsaLiaChannel.CH_OMA);
                }
                if (teChannel == TeIDChannel.CH_UICC) {
                    channelList.channels.add(SolsaLiaChannel.CH_UICC);
                }
            }
        }

        lastError = "";
        return SolsaLiaResultCode.RC_00.getIndex();
    }

    /**
     * 释放通道
     * @return 返回一个错误码，它区别了函数执行是否成功，
     * 具体的含义参见 SolsaLiaResultCode
     */
    public long releaseChannel() {
        // The result of api.releaseChannel is not examined; this method returns RC_00 and clears
        // lastError once that call returns.
        api.releaseChannel();
        lastError = "";
        return SolsaLiaResultCode.RC_00.getIndex();
    }

    /**
     * 获取eID的简要信息
     *
     * @param info 由内部填充的输出参数，记录了eID的简要信息
     * @return 返回一个错误码，它区别了函数执行是否成功，
     * 具体的含义参见 SolsaLiaResultCode
     */
    public long getSolsaLiaInfo(SolsaLiaInfo info) {
        // RC_01 marks a rejected argument throughout this class; the output object must exist
        // before the api is called.
        if (null == info) {
            // 返回一个错误码，参数输入为空
            long retVal = SolsaLiaResultCode.RC_01.getIndex();
            buildLastError(retVal, "参数info为空");
            return retVal;
        }

        EIDInfo retInfo = new EIDInfo();
        long ret = api.getInfo(retInfo);
        if (ret != SolsaLiaResultCode.RC_00.getIndex()) {
            lastError = api.getLastError();
            return ret;
        }
        // Fields are copied into the caller's object only after the api succeeds, so on failure
        // info keeps its previous values.
        info.appletVer = retInfo.appletVer;
        info.idcarrier = retInfo.idCarrier;
        info.carrierType = retInfo.carrierType;
        info.cosVer = new COSVer(retInfo.cosVer.major + retInfo.cosVer.minor);
        info.developer = retInfo.developer;
        info.fwVer = retInfo.fwVer;
        info.issuerOrg = retInfo.issuerOrg;
        lastError = "";
        return SolsaLiaResultCode.RC_00.getIndex();
    }

    /**
     * 通过APDU方式向eID发送指令
     *
     * @param cmd APDU命令
     * @param data 用于接收返回的数据
     * @param sw 用于接收返回的状态字
     * @return 返回一个错误码，它区别了函数执行是否成功，
     * 具体的含义参见 SolsaLiaResultCode
     */
    public long sendApdu(byte[] cmd, ByteResult data, ByteResult sw) {
        // A zero-length command counts as missing, just like null. Arguments are checked in the
        // order cmd, data, sw, and the first failure sets lastError and returns.
        if (null == cmd || 0 == cmd.length) {
            // 返回一个错误码，参数cmd为空
            long retVal = SolsaLiaResultCode.RC_01.getIndex();
            buildLastError(retVal, "参数cmd为空");
            return retVal;
        }

        if (null == data) {
            // 返回一个错误码，传入的data参数为空
            long retVal = SolsaLiaResultCode.RC_01.getIndex();
            buildLastError(retVal, "参数data为空");
            return retVal;
        }

        if (null == sw) {
            // 返回一个错误码，传入的sw参数为空
            long retVal = SolsaLiaResultCode.RC_01.getIndex();
            buildLastError(retVal, "参数sw为空");
            return retVal;
        }

        ByteArrayResult retData = new ByteArrayResult();
        ByteArrayResult retSw = new ByteArrayResult();
        long ret = api.sendApdu(cmd, retData, retSw);
        if (ret != SolsaLiaResultCode.RC_00.getIndex()) {
            lastError = api.getLastError();
            return ret;
        }
        byte[] bytes = retData.data;
        // A null or empty response body leaves data.data as it was, so callers cannot assume it
        // was reset. Arrays.copyOf gives the caller arrays separate from the api's result objects.
        if (null != bytes && bytes.length > 0) {
            data.data = Arrays.copyOf(bytes, bytes.length);
        }
        bytes = retSw.data;
        sw.data = Arrays.copyOf(bytes, bytes.length);
        lastError = "";
        return SolsaLiaResultCode.RC_00.getIndex();
    }

    /**
     * 通过APDU方式向eID发送指令，该指令专门处理有返回数据的情况
     *
     * @param cmd APDU命令
     * @param recv 用于接收返回的数据
     * @return 返回一个错误码，它区别了函数执行是否成功，
     * 具体的含义参见 SolsaLiaResultCode
     */
    public long sendApduAndGetResponse(byte[] cmd, StringResult recv) {
        if (null == cmd || 0 == cmd.length) {
            // 返回一个错误码，参数cmd为空
            long retVal = SolsaLiaResultCode.RC_01.getIndex();
            buildLastError(retVal, "参数cmd为空");
            return retVal;
        }

        if (null == recv) {
            // 返回一个错误码，传入的recv参数为空
            long retVal = SolsaLiaResultCode.RC_01.getIndex();
            buildLastError(retVal, "参数recv为空");
            return retVal;
        }

        // Fully qualified because this package has its own StringResult with the same simple name.
        cn.eid.mobile.opensdk.openapi.resp.StringResult retRecv = new cn.eid.mobile.opensdk.openapi.resp.StringResult();
        long ret = api.sendApduAndGetResponse(cmd, retRecv);
        if (ret != SolsaLiaResultCode.RC_00.getIndex()) {
            lastError = api.getLastError();
            return ret;
        }
        // The string reference is handed over as is, without copying.
        recv.data = retRecv.data;
        lastError = "";
        return SolsaLiaResultCode.RC_00.getIndex();
    }

    public long sendApdu(byte[] cmd, StringResult recv) {
        if (null == cmd || 0 == cmd.length) {
            // 返回一个错误码，参数cmd为空
            long retVal = SolsaLiaResultCode.RC_01.getIndex();
            buildLastError(retVal, "参数cmd为空");
            return retVal;
        }

        if (null == recv) {
            // 返回一个错误码，传入的recv参数为空
            long retVal = SolsaLiaResultCode.RC_01.getIndex();
            buildLastError(retVal, "参数recv为空");
            return retVal;
        }

        cn.eid.mobile.opensdk.openapi.resp.StringResult retRecv = new cn.eid.mobile.opensdk.openapi.resp.StringResult();
        // Differs from sendApduAndGetResponse only in calling api.transmitApdu; the validation and
        // result handling are the same.
        long ret = api.transmitApdu(cmd, retRecv);
        if (ret != SolsaLiaResultCode.RC_00.getIndex()) {
            lastError = api.getLastError();
            return ret;
        }
        recv.data = retRecv.data;
        lastError = "";
        return SolsaLiaResultCode.RC_00.getIndex();
    }

    private String buildLastError(long retVal) {
        return buildLastError(retVal, "");
    }

    /**
     * Looks up the meaning of the code in SolsaLiaResultCode and appends the detail in parentheses
     * when one is given; for example, RC_01 with detail 参数cmd为空 gives RC_01's meaning followed by
     * (参数cmd为空). detail must not be null, since equals is called on it. The text is both stored in
     * lastError and returned, and the callers here use only the stored copy.
     */
    private String buildLastError(long retVal, String detail) {
        String desc = SolsaLiaResultCode.getEnum(retVal).getMeaning();
        if (detail.equals("")) {
            lastError = desc;
        }
        else {
            lastError = desc + "(" + detail + ")";
        }
        return lastError;
    }
}
