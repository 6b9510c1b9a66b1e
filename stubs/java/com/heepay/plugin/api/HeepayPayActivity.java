// Stands in for the Heepay plugin's pay screen: finishes at once with result code 0x1020 and the
// extras "respCode" and "respMessage" (a failure unless HeepayPlugin.setNextResult said otherwise).
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class HeepayPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] answer = HeepayPlugin.takeResult();
        Intent data = new Intent();
        data.putExtra("respCode", answer[0]);
        data.putExtra("respMessage", answer[1]);
        setResult(HeepayPlugin.RESULT_CODE, data);
        finish();
    }
}
