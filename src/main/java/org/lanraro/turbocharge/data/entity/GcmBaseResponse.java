/*
 * Holds a result code from a server response; isResultSuccessful counts only code 0 as success.
 */
package org.lanraro.turbocharge.data.entity;

public class GcmBaseResponse {
    private int ResultCode;

    public void setResultCode(int ResultCode){
        this.ResultCode = ResultCode;
    }

    public int getResultCode(){
        return this.ResultCode;
    }

    public boolean isResultSuccessful() {
        return this.ResultCode == 0;
    }
}
