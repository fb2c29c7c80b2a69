/*
 * Lets the user pick a color from eight preset cards or from a ColorPickerView with alpha and
 * brightness sliders, and returns it as an int in a bundle. onCreateDialog sets a starting color
 * from the "WIDGET_COLOR" argument, binds the views, and wires the presets and the picker to the
 * selectedColor field. Each change also paints that color onto alphaTileView. OK puts
 * selectedColor under "WIDGET_COLOR" and passes it with CODE to the ConfirmListener, then
 * dismisses. Arguments and a listener set through setListener are both required, since they are
 * used without checks.
 */
package com.brinotro.bloknot.view.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.brinotro.bloknot.App;
import com.brinotro.bloknot.R;
import com.skydoves.colorpickerview.AlphaTileView;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.skydoves.colorpickerview.sliders.AlphaSlideBar;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

@SuppressWarnings({"FieldCanBeLocal", "CanBeFinal"})
public class ColorPickerDialog extends DialogFragment implements View.OnClickListener {

    // CONST
    public static final int CODE = 4311;

    // FIELDS
    public TextView okButton;
    public ColorPickerView colorPickerView;
    public AlphaSlideBar alphaSlideBar;
    public BrightnessSlideBar brightnessSlideBar;
    public AlphaTileView alphaTileView;

    // предварительные цвета
    public CardView preColorCard1;
    public CardView preColorCard2;
    public CardView preColorCard3;
    public CardView preColorCard4;
    public CardView preColorCard5;
    public CardView preColorCard6;
    public CardView preColorCard7;
    public CardView preColorCard8;

    public ConfirmListener confirmListener;

    // The only value OK reports. It is written by the starting switch, a preset tap or a user
    // change on the picker. If the argument string matches no case, it keeps its previous value,
    // which is 0 on a new instance.
    public int selectedColor;

    public static ColorPickerDialog getInstance() {
        return new ColorPickerDialog();
    }

    @Override
    public void onClick(View view) {
        // Every preset card shares this handler, keyed by view id. Colors are resolved through the
        // application context, not the dialog's.
        switch (view.getId()){
            case R.id.pre_color_cv1:
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.preColor1);

                break;
            case R.id.pre_color_cv2:
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.preColor2);
                break;
            case R.id.pre_color_cv3:
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.preColor3);
                break;
            case R.id.pre_color_cv4:
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.preColor4);
                break;
            case R.id.pre_color_cv5:
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.preColor5);
                break;
            case R.id.pre_color_cv6:
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.preColor6);
                break;
            case R.id.pre_color_cv7:
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.preColor7);
                break;
            case R.id.pre_color_cv8:
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.preColor8);
                break;
        }
        // Repaints the preview tile after any branch, so the tile always follows the latest preset
        // tap.
        alphaTileView.setPaintColor(selectedColor);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Keeps the instance, and with it selectedColor and confirmListener, across a rotation.
        this.setRetainInstance(true);
        // If the key is missing, the "" default selects transparent. For example,
        // "WIDGET_COLOR_TEXT" starts at black and "WIDGET_COLOR_MAIN" at vl_yellow. The starting
        // color is not painted onto the tile until the first change.
        String widgetColor =  this.getArguments().getString("WIDGET_COLOR", "");
        switch (widgetColor){
            case "WIDGET_COLOR_MAIN":
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.vl_yellow);
                break;
            case "WIDGET_COLOR_TEXT":
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.black);
                break;
            case "":
                selectedColor = ContextCompat.getColor(App.getContext(), R.color.transparent);
                break;
        }

        // Строим диалог с помощью Builder'а
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // макет с кастомным показом
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_color_picker, null);
        builder.setView(view);

        // теперь бинд
        okButton = view.findViewById(R.id.ok_button);
        colorPickerView = view.findViewById(R.id.colorPickerView);
        alphaSlideBar = view.findViewById(R.id.alphaSlideBar);
        brightnessSlideBar = view.findViewById(R.id.brightnessSlide);
        alphaTileView = view.findViewById(R.id.alphaTileView);

        // предпочтительные
        preColorCard1 = view.findViewById(R.id.pre_color_cv1);
        preColorCard2 = view.findViewById(R.id.pre_color_cv2);
        preColorCard3 = view.findViewById(R.id.pre_color_cv3);
        preColorCard4 = view.findViewById(R.id.pre_color_cv4);
        preColorCard5 = view.findViewById(R.id.pre_color_cv5);
        preColorCard6 = view.findViewById(R.id.pre_color_cv6);
        preColorCard7 = view.findViewById(R.id.pre_color_cv7);
        preColorCard8 = view.findViewById(R.id.pre_color_cv8);

        // color picker cv
        colorPickerView.attachAlphaSlider(alphaSlideBar);
        colorPickerView.attachBrightnessSlider(brightnessSlideBar);

        // которые по клику
        preColorCard1.setOnClickListener(this);
        preColorCard2.setOnClickListener(this);
        preColorCard3.setOnClickListener(this);
        preColorCard4.setOnClickListener(this);
        preColorCard5.setOnClickListener(this);
        preColorCard6.setOnClickListener(this);
        preColorCard7.setOnClickListener(this);
        preColorCard8.setOnClickListener(this);

        // Fires on every picker change and replaces any preset chosen earlier; the picker's own
        // first report, not the user's, leaves the starting color.
        colorPickerView.setColorListener((ColorEnvelopeListener) (envelope, fromUser) -> {
            if (fromUser) updateColorFromEnvelope(envelope);
        });

        // The result key has the same name as the argument key but holds an int rather than a
        // string. The listener is called before dismiss().
        okButton.setOnClickListener(view1 ->  {
            Bundle bundle = new Bundle();
            bundle.putInt("WIDGET_COLOR", selectedColor);
            confirmListener.confirmAction(true, CODE, bundle);
            ColorPickerDialog.this.dismiss();
        });


        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Replaces the dialog window's background with a transparent one.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Must be called before OK is tapped, because the OK handler calls confirmListener directly.
    public void setListener(ConfirmListener confirmListener) {
        this.confirmListener= confirmListener;
    }



    // Takes the envelope's int color and repaints the tile, the same two steps a preset tap
    // performs.
    public final void updateColorFromEnvelope(ColorEnvelope envelope){
        selectedColor = envelope.getColor();
        alphaTileView.setPaintColor(selectedColor);
    }

    // invokeCode identifies the sending dialog (CODE for this one), and data may be null.
    public interface ConfirmListener{
        void confirmAction(boolean status, int invokeCode, @Nullable Bundle data);
    }
}
