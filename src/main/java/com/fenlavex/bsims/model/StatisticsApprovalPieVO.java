package com.fenlavex.bsims.model;

/**
 * One approval row of a statistics pie.
 */
public class StatisticsApprovalPieVO {
}
