package com.fenlavex.bsims.model;

/**
 * An element of the employee outline that EmployeeOnclickCallback hands on.
 */
public class PDFOutlineElementVO {
}
