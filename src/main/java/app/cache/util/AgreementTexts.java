package app.cache.util;

import app.core.AppContextHolder;
import app.core.auth.common.TextProvider;
import app.core.tools.res.ResourceUtil;

/**
 * 协议相关文本资源
 */
public class AgreementTexts {
    // 移动协议文本
    public static final String agreementTvCmcc = OperatorCapabilities.getText(
        "agreement_tv_cmcc", "agreement cmcc"
    );
    
    // 服务条款和隐私协议组合文本
    public static final String serviceAndPrivacy = TextProvider.resolve(
        ResourceUtil.getResourceString(AppContextHolder.getContext(), "yjyz_service_and_privacy")
    );
    
    // 电信协议页面标题
    public static final String ctccTitle = TextProvider.resolve(
        ResourceUtil.getResourceString(AppContextHolder.getContext(), "yjyz_page_agreement_title_ctcc")
    );
    
    // 移动服务提供方提示
    public static final String cmccSlogan = OperatorCapabilities.getText(
        "hint_service_applier_cmcc", "cmcc slogan"
    );
    
    // 服务名称
    public static final String serviceName = TextProvider.resolve(
        ResourceUtil.getResourceString(AppContextHolder.getContext(), "service_name")
    );
    
    // 电信服务提供方提示
    public static final String ctccSlogan = OperatorCapabilities.getText(
        "hint_service_applier", "ctcc slogan "
    );
    
    // 联通版本名称
    public static final String cuccVersionName = OperatorCapabilities.getText(
        "cucc_version_name", "cucc version name"
    );
}
