package com.tellevex.smile.android.app.service;

import cn.jpush.android.service.JCommonService;

/**
 * 继承极光自己的服务
 */


public class PushService extends JCommonService {
}
