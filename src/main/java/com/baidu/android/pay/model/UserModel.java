package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * The signed-in wallet user.
 */
public class UserModel implements Serializable {
    public String display_name;
    public String true_name;
    public String certificate_code;
    /** 1 when the user has set a pay password. */
    public int has_pwd;
}
