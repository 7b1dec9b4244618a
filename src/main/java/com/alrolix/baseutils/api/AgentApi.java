/*
 * Lazily created singleton whose agentDetails issues a GET for agent/{agentId}, passing true as
 * the extra argument.
 */
package com.alrolix.baseutils.api;

import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.UrlsConfig;

public class AgentApi {

    private static volatile AgentApi instance;

    public static AgentApi getInstance() {
        // Double-checked locking; the volatile field keeps another thread from seeing a half-built
        // instance.
        if (instance == null) {
            synchronized (AgentApi.class) {
                if (instance == null) {
                    instance = new AgentApi();
                }
            }
        }
        return instance;
    }

    public void agentDetails(String agentId, HttpNewListener httpNewListener){
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("agent", agentId),true, httpNewListener);
    }
}
