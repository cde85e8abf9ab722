/*
 * Holds account and auth-token string constants as public statics, read by class name since the
 * class carries no state.
 */
package com.example.thoma.a9contatos_v2;

public class Constants {
    /**
     * Account type id
     */
    public static final String ACCOUNT_TYPE = "com.example.contatos";

    /**
     * Account name
     */
    public static final String ACCOUNT_NAME = "9Contatos";

    /**
     * Auth token types
     */
    public static final String AUTHTOKEN_TYPE_FULL_ACCESS = "Full access";

    public static final String ACCOUNT_TOKEN= "YOUR_ACCOUNT_TOKEN";
}
