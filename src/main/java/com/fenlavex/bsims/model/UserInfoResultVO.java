package com.fenlavex.bsims.model;

/**
 * A user's details as the server answers them; the ideas screen keeps a field of this type but
 * reads none of it.
 */
public class UserInfoResultVO {
}
