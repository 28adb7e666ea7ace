/*
 * An empty model class with no fields or methods.
 */
package com.fenlavex.bsims.model;

public class SuppliesResultVO {
}
