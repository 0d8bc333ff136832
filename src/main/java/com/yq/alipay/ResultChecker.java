/*
 * Parses the pay-result string into named parts and verifies the SHA1-with-RSA signature of the
 * result part against PartnerConfig.RSA_ALIPAY_PUBLIC. part locates each section, and checkSign
 * cuts the signed text and the signature out of the result part.
 */
package com.yq.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the signature Alipay puts on a pay result, e.g.
 * resultStatus={9000};memo={};result={partner="..."&...&success="true"&sign_type="RSA"&sign="..."}.
 * A paid result (9000) counts only when its result part is signed with PartnerConfig's key.
 */
public class ResultChecker {

    static final int RESULT_INVALID_PARAM = 0;
    static final int RESULT_CHECK_SIGN_FAILED = 1;
    static final int RESULT_CHECK_SIGN_SUCCEED = 2;

    private String mContent;

    public ResultChecker(String content) {
        mContent = content;
    }

    /**
     * 0 when nothing is signed and the result is not paid, 1 when the signature is missing from a
     * paid result or does not verify, 2 when it verifies.
     */
    public int checkSign() {
        // Example: for result={partner="p"&success="true"&sign_type="RSA"&sign="abc"}, the signed
        // text is everything before &sign_type=, which is partner="p"&success="true". The
        // signature is abc, the text between &sign=" and the next quote.
        String result = part("result");
        int signAt = result == null ? -1 : result.indexOf("&sign_type=");
        int signValueAt = result == null ? -1 : result.indexOf("&sign=\"");
        if (signAt < 0 || signValueAt < 0) {
            return "9000".equals(part("resultStatus")) ? RESULT_CHECK_SIGN_FAILED : RESULT_INVALID_PARAM;
        }
        // Any error in this block counts as a failed check, never as invalid input. That includes
        // a sign value with no closing quote (substring to -1), bad Base64 and a bad key.
        try {
            String sign = result.substring(signValueAt + "&sign=\"".length());
            sign = sign.substring(0, sign.indexOf("\""));
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(PartnerConfig.RSA_ALIPAY_PUBLIC, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(key);
            signature.update(result.substring(0, signAt).getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT)) ? RESULT_CHECK_SIGN_SUCCEED
                    : RESULT_CHECK_SIGN_FAILED;
        } catch (Exception e) {
            return RESULT_CHECK_SIGN_FAILED;
        }
    }

    /** The text between "name={" and the next "}" (the result part: the last "}"), or null. */
    private String part(String name) {
        int start = mContent.indexOf(name + "={");
        if (start < 0) {
            return null;
        }
        start += name.length() + 2;
        // result ends at the last brace so that braces inside it stay in. Other names stop at the
        // first brace after the start, so resultStatus={9000} gives 9000. Searching for result={
        // does not match resultStatus={, because S follows result there.
        int end = name.equals("result") ? mContent.lastIndexOf("}") : mContent.indexOf("}", start);
        return end < start ? null : mContent.substring(start, end);
    }
}
