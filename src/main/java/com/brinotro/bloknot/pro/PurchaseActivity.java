/*
 * Offers three subscriptions (week, month, year), shows each with its price, a struck-through
 * higher price and, for month and year, a weekly figure, and lets the user buy one through
 * BillingPresenter. onCreate binds views, starts the presenter, requests the three ids and
 * prepares the static texts. The presenter calls back as BillingView: onGetSubscribeSku fills the
 * texts and stores one SkuDetails per plan, which onBuyClicked needs before starting a purchase.
 * On success the matching flag is set on the current user and the screen closes; on destroy the
 * user's first-launch flag is cleared and saved, which changes how the back button behaves on
 * later visits.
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

public class PurchaseActivity extends AppCompatActivity implements BillingPresenter.BillingView {


    @BindView(R.id.tvStart)
    public TextView tvStart;//1

    @BindView(R.id.tvBasic)
    public TextView tvBasic; //2

    @BindView(R.id.tvSuper)
    public TextView tvSuper; //3

    @BindView(R.id.tvSuperBigPrice)
    public TextView tvSuperBigPrice;//4

    @BindView(R.id.tvSuperPerWeek)
    public TextView tvSuperPerWeek;//5

    @BindView(R.id.tvBasicPerWeek)
    public TextView tvBasicPerWeek;//6

    @BindView(R.id.flRoot)
    public FrameLayout flRoot;//7

    @BindView(R.id.tvStartBigPrice)
    public TextView tvStartBigPrice;//8

    @BindView(R.id.tvBasicBigPrice)
    public TextView tvBasicBigPrice;//9

    @BindView(R.id.tvAutomaticPay)
    public TextView tvAutomaticPay;//10

    @BindView(R.id.flProgressBar)
    public FrameLayout flProgressBar;//11

    public BillingPresenter billingPresenter;

    public SkuDetails weekSku;
    public SkuDetails monthSku;
    public SkuDetails yearSku;

    /**
     * TrialActivity is opened first, then the superclass finishes this screen, so back always
     * leads on to the trial screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, TrialActivity.class));
        super.onBackPressed();
    }

    @OnClick(R.id.ibBack)
    public void onBackClicked() {
        // On the first launch the superclass back is used to skip TrialActivity; otherwise this
        // class's onBackPressed runs and opens it. The flag is cleared in onDestroy.
        if (App.getCurrentUser().isFirstLaunch()) {
            super.onBackPressed();
        } else {
            onBackPressed();
        }
    }

    @OnClick({R.id.llStart, R.id.llBasic, R.id.llSuper})
    public void onBuyClicked(View view) {
        // llStart maps to weekSku and llBasic to monthSku; any other id, llSuper included, falls
        // to the default and buys yearSku.
        switch (view.getId()) {
            case R.id.llStart:
                // Each SkuDetails stays null until onGetSubscribeSku matches its id, so early taps
                // or ids missing from the reply do nothing.
                if (weekSku != null) {
                    billingPresenter.buy(weekSku, this);
                }
                break;
            case R.id.llBasic:
                if (monthSku != null) {
                    billingPresenter.buy(monthSku, this);
                }
                break;
            default:
                if (yearSku != null) {
                    billingPresenter.buy(yearSku, this);
                }
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pro);
        // Must follow setContentView, as ButterKnife searches the inflated layout for the
        // annotated views.
        ButterKnife.bind(this);
        billingPresenter = new BillingPresenter(
                this,
                new RxBillingImpl(new BillingClientFactory(getApplicationContext(), new RepeatConnectionTransformer())),
                new RxBillingFlow(getApplicationContext(), new BillingServiceFactory(this, new RepeatConnectionTransformer()))
        );
        // The presenter is started before loadSubscribeSkus so the request has a live presenter to
        // go through.
        billingPresenter.onCreate();
        loadSubscribeSkus();
        List<String> termsAndLinks = new ArrayList<>();
        termsAndLinks.add("cancel"); //1
        // The layout's own text is passed with the word list to
        // AboutAppConstants.makePrivacyUnderline and its span replaces that text.
        SpannableString span = AboutAppConstants.makePrivacyUnderline(tvAutomaticPay.getText(), termsAndLinks); //обрабатываем текст
        tvAutomaticPay.setText(span); //выводим на экран
        // Without LinkMovementMethod the clickable spans would not respond to taps; the
        // transparent highlight hides the tap colour.
        tvAutomaticPay.setMovementMethod(LinkMovementMethod.getInstance());
        tvAutomaticPay.setHighlightColor(Color.TRANSPARENT);
        // Strike-through is set here for the layout's texts and set again when real prices replace
        // them.
        tvSuperBigPrice.setPaintFlags(tvSuperBigPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //красивое зачеркивание
        tvStartBigPrice.setPaintFlags(tvStartBigPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvBasicBigPrice.setPaintFlags(tvBasicBigPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * методы для autopay подписки
     */


    public final void loadSubscribeSkus() {
        // These three ids must match the literals compared in onGetSubscribeSku and onPaySuccess.
        List<String> ids = new ArrayList<>();
        ids.add("subscribe_week");
        ids.add("subscribe_month");
        ids.add("subscribe_year");
        billingPresenter.loadSubscribeSku(ids);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        billingPresenter.handleBillingResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The first-launch flag is cleared and saved whenever this screen is destroyed, whether or
        // not anything was bought.
        billingPresenter.onDestroy();
        App.getCurrentUser().setFirstLaunch(false);
        App.getCurrentUser().saveFirstLaunch();
        super.onDestroy();
    }

    @Override
    public void onErrorBilling(Throwable throwable) {
        // The snackbar stays until acted on and its action finishes the activity; the throwable is
        // not shown.
        Snackbar.make(flRoot, getString(R.string.error_internet), Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(getResources().getColor(R.color.white))
                .setAction(R.string.back, view -> finish())
                .show();
    }


    @Override
    public void onGetSubscribeSku(List<SkuDetails> skuDetails) {
        // The progress overlay is hidden on any reply, even one with no matching ids, leaving the
        // layout's texts in place.
        flProgressBar.setVisibility(View.GONE);
        // Each detail is matched case-insensitively against the three ids; unknown ids are skipped
        // and plans missing from the list keep their previous state.
        for (SkuDetails det : skuDetails) {
            if (det.getSku().equalsIgnoreCase("subscribe_week")) {
                weekSku = det;
                // Micros over 10^6 give the price, so 2990000 micros shows as 2.99 in the default
                // locale's number format.
                float localized = (1f * weekSku.getPriceAmountMicros()) / (float) Math.pow(10, 6);
                tvStart.setText(String.format("%.2f", localized) + " " + weekSku.getPriceCurrencyCode().toLowerCase() + " "+ getResources().getString(R.string.weekly));
                // The struck-through price is price times 100 over 75, so 3.00 shows as 4.00; the
                // month and year plans use the same ratio.
                float localized2 = (100f*localized)/ 75f;
                String strPrise= String.format("%.2f", localized2) + " " + weekSku.getPriceCurrencyCode().toLowerCase() + " "+ getResources().getString(R.string.weekly);
                tvStartBigPrice.setText(strPrise);
                tvStartBigPrice.setPaintFlags(tvStartBigPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
            } else if (det.getSku().equalsIgnoreCase("subscribe_month")) {
                monthSku = det;
                float localized = (1f * monthSku.getPriceAmountMicros()) / (float) Math.pow(10, 6);
                tvBasic.setText(String.format("%.2f", localized) + " " + monthSku.getPriceCurrencyCode().toLowerCase() + " " + getResources().getString(R.string.monthly));
                // The monthly price is divided by 4 for its weekly figure, so 4.00 shows as 1.00.
                tvBasicPerWeek.setText(String.format("%.2f", localized/4) + " " + monthSku.getPriceCurrencyCode().toLowerCase() + " "+ App.getContext().getResources().getString(R.string.weekly));
                float localized2 = (100f*localized)/ 75f;
                String strPrise= String.format("%.2f", localized2) + " " + monthSku.getPriceCurrencyCode().toLowerCase() +" "+ getResources().getString(R.string.monthly);
                tvBasicBigPrice.setText(strPrise);
                tvBasicBigPrice.setPaintFlags(tvBasicBigPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
            } else if (det.getSku().equalsIgnoreCase("subscribe_year")) {
                yearSku = det;
                float localized = (1f * yearSku.getPriceAmountMicros()) / (float) Math.pow(10, 6);
                tvSuper.setText(String.format("%.2f", localized) + " " + yearSku.getPriceCurrencyCode().toLowerCase() + " " + getResources().getString(R.string.annually));
                // The yearly price is divided by 52 for its weekly figure, so 52.00 shows as 1.00.
                tvSuperPerWeek.setText(String.format("%.2f", localized/52) + " " + yearSku.getPriceCurrencyCode().toLowerCase() + " "+ App.getContext().getResources().getString(R.string.weekly));
                float localized2 = (100f*localized)/ 75f;
                String strPrise= String.format("%.2f", localized2) + " " + yearSku.getPriceCurrencyCode().toLowerCase() + " "+ getResources().getString(R.string.annually);
                tvSuperBigPrice.setText(strPrise);
                tvSuperBigPrice.setPaintFlags(tvSuperBigPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    @Override
    public void onPaySuccess(String skuID) {
        // Only one plan flag is set per call, checked in week, month, year order.
        if ("subscribe_week".contains(skuID)) {
            App.getCurrentUser().setStartBuy(true);
        } else if ("subscribe_month".contains(skuID)) {
            App.getCurrentUser().setBasicBuy(true);
        } else if ("subscribe_year".contains(skuID)) {
            App.getCurrentUser().setSuperBuy(true);
        }
        // App.update runs and the screen closes after any successful payment, even if no flag was
        // set.
        App.update();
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
