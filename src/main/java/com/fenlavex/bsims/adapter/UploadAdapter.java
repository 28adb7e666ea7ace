package com.fenlavex.bsims.adapter;

/**
 * The adapter of a grid of pictures to upload. CrmClientAddContactsActivity only declares a field
 * of this type, and its head-image popup is given none, so it has no members.
 */
public class UploadAdapter {
}
