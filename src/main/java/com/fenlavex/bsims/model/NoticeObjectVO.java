package com.fenlavex.bsims.model;

import java.io.Serializable;

/**
 * A receiver a notice or a journal goes to. The journal list keeps lists of them but reads nothing
 * of them, so it has no members.
 */
public class NoticeObjectVO implements Serializable {
}
