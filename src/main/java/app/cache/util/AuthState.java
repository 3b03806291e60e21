/*
 * Keeps one process-wide record of the latest auth outcome (token, access-code config, status code
 * and provider), filled through setters and read back through getters. getInstance creates the
 * shared object on first use, checking for null again inside a class lock so that two racing first
 * calls create only one object.
 */
package app.cache.util;

import app.core.auth.cache.model.AccessCodeInfo;
import app.core.auth.info.AuthInfo;

public class AuthState {
    private static AuthState instance;
    private String token;
    private AccessCodeInfo config;
    private int status; // 1=成功
    private AuthInfo provider;
    
    private AuthState() {}
    
    public static AuthState getInstance() {
        if (instance == null) {
            synchronized (AuthState.class) {
                if (instance == null) {
                    instance = new AuthState();
                }
            }
        }
        return instance;
    }
    
    public String getToken() {
        return token;
    }
    
    public AccessCodeInfo getConfig() {
        return config;
    }
    
    /**
     * Only status 1 counts as success; the default 0, or any other value, reads as not OK.
     */
    public boolean isOk() {
        return status == 1;
    }
    
    public void setToken(String token) {
        this.token = token;
    }
    
    public void setConfig(AccessCodeInfo config) {
        this.config = config;
    }
    
    public void setProvider(AuthInfo provider) {
        this.provider = provider;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
}
