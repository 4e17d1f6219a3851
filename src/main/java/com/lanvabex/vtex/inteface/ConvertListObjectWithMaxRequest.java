/*
 * Extends the list-conversion listener with a callback that reports a maximum request count.
 */
package com.lanvabex.vtex.inteface;

import com.valvoro.plataformmodels.interfaces.ConvertListObjectListener;

public interface ConvertListObjectWithMaxRequest extends ConvertListObjectListener {

	public void onConversionSuccessMaxRequest(int maxRequest);
}
