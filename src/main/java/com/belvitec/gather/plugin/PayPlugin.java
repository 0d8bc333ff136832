/*
 * A lazily created singleton that holds the active Pay. init asks PluginFactory for plugin type 2
 * and falls back to SimpleDefaultPay, and isSupport and pay delegate to that object.
 */
package com.belvitec.gather.plugin;

import com.belvitec.gather.Pay;
import com.belvitec.gather.PayParams;
import com.belvitec.gather.PluginFactory;
import com.belvitec.gather.imp.SimpleDefaultPay;

public class PayPlugin {
    private static PayPlugin instance;
    private Pay pay;
    private PayPlugin(){
        
    }
    public static PayPlugin getInstance(){
        if(null== instance){
            instance = new PayPlugin();
        }
        return instance;
    }
    
    public void init(){
        // 2 = pay plugin type
        pay = (Pay) PluginFactory.getInstance().initPlugin(2);
        if(null== pay){
            pay = new SimpleDefaultPay();
        }
    }
    
    /**
     * Before init runs, this reports false and pay does nothing.
     */
    public boolean isSupport(String method){
        if(null== pay){
            return false;
        }
        return pay.isSupportMethod(method);
    }
    
    public void pay(PayParams data){
        if(null!= pay){
            pay.pay(data);
        }
    }
}
