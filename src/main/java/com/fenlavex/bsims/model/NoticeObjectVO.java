package com.fenlavex.bsims.model;

import java.io.Serializable;

/**
 * A receiver a notice or a journal goes to. The journal list keeps lists of them; nothing reads
 * their members yet.
 */
public class NoticeObjectVO implements Serializable {
}
