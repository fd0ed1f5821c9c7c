package com.facebook.accountkit.ui;

// Stand-in for Account Kit's login activity. No Account Kit service is reached: the screen asks
// for a country calling code and a phone number (EditTexts with ids ID_COUNTRY_CODE and
// ID_PHONE) and, on the button ID_NEXT, signs that number in on the device. It returns RESULT_OK
// with an AccountKitLoginResult under AccountKitLoginResult.RESULT_KEY carrying a new access token
// (or, for ResponseType.CODE, an authorization code); Back returns RESULT_CANCELED with a
// cancelled result.

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.internal.AccountKitController;

import java.util.UUID;

public class AccountKitActivity extends Activity {

    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";
    public static final int ID_COUNTRY_CODE = 0x0ACC0001;
    public static final int ID_PHONE = 0x0ACC0002;
    public static final int ID_NEXT = 0x0ACC0003;

    public enum ResponseType {
        CODE, TOKEN
    }

    private EditText countryCode;
    private EditText phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds a phone form whatever the configured LoginType; Account Kit shows an email form
        // for EMAIL.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("Enter your phone number");
        layout.addView(title);
        countryCode = field(ID_COUNTRY_CODE, "Country code");
        layout.addView(countryCode);
        phone = field(ID_PHONE, "Phone number");
        layout.addView(phone);
        Button next = new Button(this);
        next.setId(ID_NEXT);
        next.setText("Next");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
        layout.addView(next);
        setContentView(layout);
    }

    private EditText field(int id, String hint) {
        EditText field = new EditText(this);
        field.setId(id);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_PHONE);
        return field;
    }

    /**
     * Any digits-only code and any number of four or more digits sign in at once; Account Kit
     * would first confirm the number with an SMS code. For ResponseType.CODE the random token
     * string is returned as the authorization code and nothing is stored.
     */
    private void onNext() {
        String code = countryCode.getText().toString().replace("+", "").trim();
        String number = phone.getText().toString().trim();
        if (!TextUtils.isDigitsOnly(code) || code.isEmpty()) {
            countryCode.setError("Enter the country code");
            return;
        }
        if (!TextUtils.isDigitsOnly(number) || number.length() < 4) {
            phone.setError("Enter a valid phone number");
            return;
        }
        AccountKitConfiguration configuration = getIntent().getParcelableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())));
        AccountKitLoginResult result;
        if (configuration != null && configuration.getResponseType() == ResponseType.CODE) {
            result = new AccountKitLoginResult(null, token.getToken(), null, false);
        } else {
            AccountKitController.logIn(token, new PhoneNumber(code, number));
            result = new AccountKitLoginResult(token, null, null, false);
        }
        setResult(RESULT_OK, new Intent().putExtra(AccountKitLoginResult.RESULT_KEY, result));
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent().putExtra(AccountKitLoginResult.RESULT_KEY, new AccountKitLoginResult(null, null, null, true)));
        finish();
    }
}
