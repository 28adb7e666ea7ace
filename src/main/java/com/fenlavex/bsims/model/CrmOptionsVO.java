package com.fenlavex.bsims.model;

/**
 * A customer's option lists. CrmClientAddContactsActivity only declares a field of this type and
 * calls nothing on it, so it has no members.
 */
public class CrmOptionsVO {
}
