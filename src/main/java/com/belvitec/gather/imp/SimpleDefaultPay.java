/*
 * A fallback Pay that reports every payment method as supported but does nothing when asked to
 * pay.
 */
package com.belvitec.gather.imp;

import com.belvitec.gather.Pay;
import com.belvitec.gather.PayParams;

public class SimpleDefaultPay implements Pay {

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

    @Override
    public void pay(PayParams data) {

    }

}
