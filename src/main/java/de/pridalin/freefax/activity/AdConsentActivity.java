package de.pridalin.freefax.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listeners.AdConsentInfoClickListener;
import app.ui.listeners.AdProvidersClickListener;
import app.ui.listeners.PersonalizedConsentClickListener;
import de.pridalin.freefax.R;

/** Asks for personalized or non-personalized ads and returns the choice. */
public class AdConsentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_consent);
        findViewById(R.id.personalized_button).setOnClickListener(new PersonalizedConsentClickListener(this));
        findViewById(R.id.non_personalized_button).setOnClickListener(new AdConsentInfoClickListener(this));
        findViewById(R.id.ad_providers_button).setOnClickListener(new AdProvidersClickListener(this));
    }
}
