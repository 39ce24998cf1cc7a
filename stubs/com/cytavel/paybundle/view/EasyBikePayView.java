// Stands in for the pay bundle's pay-method chooser (com.cytavel.paybundle), which is not available:
// the price, the optional Alipay note, and one button per pay type that reports the chosen type.
package com.cytavel.paybundle.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class EasyBikePayView extends LinearLayout {

    private final TextView priceView;
    private final TextView aliPayActiveView;
    private OnPayChangeListener listener;

    public EasyBikePayView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        priceView = new TextView(context);
        aliPayActiveView = new TextView(context);
        addView(priceView);
        addView(aliPayActiveView);
    }

    public void setPayPrice(String price) {
        priceView.setText(price);
    }

    public void setAliPayActiveText(String text) {
        aliPayActiveView.setText(text);
    }

    /** One button per type, labelled with the type number. */
    public void setPayType(List<Integer> payTypes) {
        for (final Integer payType : payTypes) {
            Button button = new Button(getContext());
            button.setText(String.valueOf(payType));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChange(payType);
                    }
                }
            });
            addView(button);
        }
    }

    public void setOnPayChangeListener(OnPayChangeListener listener) {
        this.listener = listener;
    }

    public interface OnPayChangeListener {

        void onChange(int payType);
    }
}
