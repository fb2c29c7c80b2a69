/*
 * Shows a single subscription offer with its price, a struck-through higher price and a weekly
 * equivalent, and lets the user buy it through BillingPresenter. onCreate binds the views, creates
 * the presenter and asks for the "subscribe_offer" details. The presenter calls back into this
 * activity as its BillingView: onGetSubscribeSku fills the price texts and stores offerSku, which
 * the buy button needs before a purchase can start. onPaySuccess marks the offer as bought on the
 * current user, saves it and closes the screen, while onErrorBilling offers only a way out.
 */
package com.brinotro.bloknot.pro;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.brinotro.bloknot.AboutAppConstants;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.billing.BillingPresenter;
import com.gen.rxbilling.client.RxBillingImpl;
import com.gen.rxbilling.connection.BillingClientFactory;
import com.gen.rxbilling.connection.BillingServiceFactory;
import com.gen.rxbilling.connection.RepeatConnectionTransformer;
import com.gen.rxbilling.flow.RxBillingFlow;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class OfferActivity extends AppCompatActivity implements BillingPresenter.BillingView {

    @BindView(R.id.tvOldPrice)
    public TextView tvOldPrice; //1

    @BindView(R.id.tvPrice)
    public TextView tvPrice;//2

    @BindView(R.id.tvAutomaticPay)
    public TextView tvAutomaticPay;//3

    @BindView(R.id.tvWeek)
    public TextView tvWeek;//4

    @BindView(R.id.ibBack)
    public ImageButton ibBack;//5

    @BindView(R.id.flRoot)
    public FrameLayout flRoot;

    @BindView(R.id.flProgressBar)
    public FrameLayout flProgressBar;

    public BillingPresenter billingPresenter;

    public SkuDetails offerSku;

    /**
     * The system back gesture is swallowed here, so the only way out of the screen is the ibBack
     * button or the error snackbar's action.
     */
    @Override
    public void onBackPressed() {
    }

    @OnClick(R.id.ibBack)
    public void onBackClicked() {
        // Calls the superclass directly because this class's own onBackPressed does nothing.
        super.onBackPressed();
    }

    @OnClick(R.id.buttonBuy)
    public void onBuyClicked() {
        // offerSku stays null until onGetSubscribeSku has matched "subscribe_offer", so taps
        // before the details arrive, or after a failed load, do nothing.
        if (offerSku != null) {
            billingPresenter.buy(offerSku, this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run after setContentView, because it looks the annotated views up
        // in the inflated layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sale);
        ButterKnife.bind(this);
        billingPresenter = new BillingPresenter(
                this,
                new RxBillingImpl(new BillingClientFactory(getApplicationContext(), new RepeatConnectionTransformer())),
                new RxBillingFlow(getApplicationContext(), new BillingServiceFactory(this, new RepeatConnectionTransformer()))
        );
        // The presenter is started before loadOfferSku so the details request has a live presenter
        // to go through.
        billingPresenter.onCreate();
        loadOfferSku();
    }

    /**
     * методы для покупки предложения
     */

    public final void loadOfferSku() {
        // The requested id must match the literal compared in onGetSubscribeSku, or offerSku is
        // never set.
        List<String> ids = new ArrayList<>();
        ids.add("subscribe_offer");
        billingPresenter.loadSubscribeSku(ids);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Purchase results come back through the activity, so they are forwarded for the presenter
        // to turn into onPaySuccess or onPayFailed.
        billingPresenter.handleBillingResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the activity finishes its own teardown.
        billingPresenter.onDestroy();
        super.onDestroy();
    }



    @Override
    public void onErrorBilling(Throwable throwable) {
        // The snackbar never times out, and its action finishes the activity; the throwable itself
        // is not shown.
        Snackbar.make(flRoot, getString(R.string.error_internet), Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(getResources().getColor(R.color.white))
                .setAction(R.string.back, view -> finish())
                .show();
    }

    @Override
    public void onGetSubscribeSku(List<SkuDetails> skuDetails) {
        // The progress overlay is hidden as soon as any list arrives, even an empty one or one
        // with no matching id.
        flProgressBar.setVisibility(View.GONE);
        for (SkuDetails det : skuDetails) {
            if (det.getSku().equalsIgnoreCase("subscribe_offer")) {
                offerSku = det;
                // Micros are divided by 10^6, so 1990000 micros becomes 1.99; "%.2f" uses the
                // default locale, so the separator may be a comma.
                float localized = (1f * offerSku.getPriceAmountMicros()) / (float) Math.pow(10, 6);
                tvPrice.setText(String.format("%.2f", localized) + " " + this.offerSku.getPriceCurrencyCode().toLowerCase() + " " + getResources().getString(R.string.annually));
                // The yearly price divided by 52 gives the weekly figure, for example 52.00 shows
                // as 1.00.
                tvWeek.setText(String.format("%.2f", localized/52) + " " + this.offerSku.getPriceCurrencyCode().toLowerCase() + " "+ App.getContext().getResources().getString(R.string.weekly));
                // The struck-through price is the real price times 100 over 80, so 8.00 shows as
                // 10.00.
                float localized2 = (100f*localized)/ 80f;
                String strOldPrice = String.format("%.2f", localized2) + " " + this.offerSku.getPriceCurrencyCode().toLowerCase() + " " + getResources().getString(R.string.annually);
                tvOldPrice.setText(strOldPrice);
                // OR-ing the flag keeps the view's other paint flags.
                tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                String strpayAutomatic = String.format("%.2f", localized) + " " + this.offerSku.getPriceCurrencyCode().toLowerCase() +  getResources().getString(R.string.slash_year) + " " + getResources().getString(R.string.automatically) + " " +  getResources().getString(R.string.cancel_at_google_play);
                tvAutomaticPay.setText(strpayAutomatic);
                List<String> termsAndLinks = new ArrayList<>();
                termsAndLinks.add("Cancel");
                // The whole sentence is rebuilt first, then the word list is passed to
                // AboutAppConstants.makePrivacyUnderline and its span replaces the plain text.
                SpannableString span = AboutAppConstants.makePrivacyUnderline(tvAutomaticPay.getText(), termsAndLinks);//обрабатываем текст
                tvAutomaticPay.setText(span); //выводим на экран
                // LinkMovementMethod is what lets clickable spans in a TextView react to taps; the
                // transparent highlight hides the tap colour.
                tvAutomaticPay.setMovementMethod(LinkMovementMethod.getInstance());
                tvAutomaticPay.setHighlightColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void onPaySuccess(String skuID) {
        if ("subscribe_offer".contains(skuID)) {
            App.getCurrentUser().setOfferBuy(true);
        }
        // The user is saved even when the id did not match, and the screen closes after any
        // successful payment.
        App.getCurrentUser().save();
        finish();
    }

    @Override
    public void onPayFailed(String skuID) {

    }

    @Override
    public void onBuyLoadSuccess() {

    }

    @Override
    public void onGetPurchaseSku(List<SkuDetails> skuDetails) {

    }


}
