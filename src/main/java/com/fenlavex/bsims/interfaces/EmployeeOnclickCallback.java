/*
 * Callback that receives two int indexes and a PDFOutlineElementVO.
 */
package com.fenlavex.bsims.interfaces;

import com.fenlavex.bsims.model.PDFOutlineElementVO;

public interface EmployeeOnclickCallback {
	void employeeOnclick(int loupIndex, int child, PDFOutlineElementVO floor);
}
