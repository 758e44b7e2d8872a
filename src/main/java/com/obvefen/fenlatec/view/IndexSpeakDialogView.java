/*
 * A voice-input overlay that stays hidden until text is shown in it. The setVoiceInputText calls
 * make the whole view and its tip visible, finishLoad hides the whole view again, and
 * hideTipContentView hides only the tip. The cancel button forwards taps to the listener set
 * through setListenr, and showCancelBtn and hideCancelBtn toggle that button separately.
 */
package com.obvefen.fenlatec.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvefen.fenlatec.R;

public class IndexSpeakDialogView extends FrameLayout {

    private TextView tv_tips;
    private Button btn_cancel;
    public IndexSpeakDialogView(Context context) {
        super(context);
        init(context);
    }

    public IndexSpeakDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndexSpeakDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Inflates with this view as the parent, so the layout's views become its children; the
        // context argument goes unused and getContext() is read instead.
        LayoutInflater.from(getContext()).inflate(R.layout.view_index_load, this);
        this.tv_tips = (TextView) findViewById(R.id.tv_tips);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (listenr != null) {
                    listenr.voiceCancel();
                }
            }
        });
        // Starts hidden; the first setVoiceInputText or setVoiceInputTextBg call reveals it.
        setVisibility(GONE);
    }

    private OnVoiceCancelListener listenr;

    public void setListenr(OnVoiceCancelListener listenr){
        this.listenr=listenr;
    }

    public interface OnVoiceCancelListener{
        void voiceCancel();
    }

    public void showCancelBtn(){
        btn_cancel.setVisibility(VISIBLE);
    }

    public void hideCancelBtn(){
        btn_cancel.setVisibility(GONE);
    }

    public void  setVoiceInputText(String text){
        setVisibility(VISIBLE);
        tv_tips.setVisibility(VISIBLE);
        tv_tips.setText(text);
        tv_tips.setBackgroundColor(Color.TRANSPARENT);
    }

    public void  setVoiceInputTextBg(String text){
        setVisibility(VISIBLE);
        tv_tips.setVisibility(VISIBLE);
        tv_tips.setText(text);
        // Same as setVoiceInputText, except the tip gets a fixed solid background instead of a
        // transparent one.
        tv_tips.setBackgroundColor(Color.parseColor("#520a0a"));
    }

    public void finishLoad(){
        setVisibility(GONE);
    }

    public void hideTipContentView() {
        tv_tips.setVisibility(View.GONE);
    }
}
