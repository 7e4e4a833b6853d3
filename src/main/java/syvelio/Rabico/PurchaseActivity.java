/*
 * Shows the account's rank and coins from OpenServerClient and sells the Supporter rank through
 * Google Play Billing under the product id supporter1. onCreate builds one BillingClient whose
 * purchase listener reports the outcome in a toast and, on success, asks the server for rank and
 * coins again. The Supporter button opens a billing connection and launches the purchase flow once
 * setup finishes. onDestroy ends that connection.
 */
package syvelio.Rabico;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

/**
 * The purchase screen OpenServerActivity's purchase icon opens for a logged-in account: it shows the
 * account's rank and coins, and hands the Supporter rank purchase to Google Play Billing.
 */
public class PurchaseActivity extends AppCompatActivity {

	OpenServerClient osc;
	private TextView textviewrank;
	private TextView textviewcoin;
	private BillingClient billing;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.purchase);
		textviewrank = findViewById(R.id.textviewrank);
		textviewcoin = findViewById(R.id.textviewcoin);
		Button buttonsupporter = findViewById(R.id.buttonsupporter);
		findViewById(R.id.rosgoback).setOnClickListener(v -> finish());
		osc = new OpenServerClient(this);
		loadAccount();
		// The listener fires for each purchase update of this client. Only an OK code with a
		// non-null purchase list counts as success. Any other code shows the billing library's
		// debug message.
		billing = BillingClient.newBuilder(this).setListener((result, purchases) -> {
			if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
				Toast.makeText(this, "You've successfully purchased Supporter Rank!!! Thank you!!!", Toast.LENGTH_SHORT).show();
				loadAccount();
			} else {
				Toast.makeText(this, "Not purchased. " + result.getDebugMessage(), Toast.LENGTH_SHORT).show();
			}
		}).enablePendingPurchases().build();
		// Each tap starts a new connection. The flow is launched from onBillingSetupFinished
		// whatever result code setup reports.
		buttonsupporter.setOnClickListener(v -> billing.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult result) {
				try {
					// The SkuDetails constructor parses the JSON string and throws JSONException
					// when it does not parse; that exception is only printed.
					billing.launchBillingFlow(PurchaseActivity.this, BillingFlowParams.newBuilder()
							.setSkuDetails(new SkuDetails("{\"productId\":\"supporter1\"}")).build());
				} catch (org.json.JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
			}
		}));
	}

	/** The rank and coins the server keeps for the account. */
	private void loadAccount() {
		// The text is set from osc.rank and osc.coinsize inside the second callback, so it shows
		// whatever the client holds when that callback runs.
		osc.getRank(() -> {}, () -> textviewrank.setText("Rank: " + osc.rank));
		osc.getCoin(() -> {}, () -> textviewcoin.setText("Coins: " + osc.coinsize));
	}

	@Override
	protected void onDestroy() {
		// Releases the billing connection opened by the last button tap before the activity goes.
		billing.endConnection();
		super.onDestroy();
	}
}
