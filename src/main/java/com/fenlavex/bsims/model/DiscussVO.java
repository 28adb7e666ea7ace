package com.fenlavex.bsims.model;

/**
 * One opinion in a discussion, the item type of the discussion adapters (which read none of it).
 */
public class DiscussVO {
}
