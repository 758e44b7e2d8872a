/*
 * Builds a confirm/cancel dialog whose title, message, button labels, cancelability and button
 * count come from the constructors. Each constructor only stores values through init, and the
 * views are looked up and filled later in onCreate, so nothing is rendered until the dialog is
 * first shown. Clicks on both buttons are forwarded to a DialogListener set with
 * setOnListenerInterface. Without a listener, clicks do nothing at all, not even close the dialog.
 */
package com.obvefen.fenlatec.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvefen.fenlatec.R;

public class CommonAlertDialog extends AlertDialog{

	private String titleName;
	private String content;
	private String btnConfirmText;
	private String btnCancelText;
	/**
	 * When true, the back key and outside touches do not cancel the dialog, and confirm leaves it
	 * open.
	 */
	private boolean isForceShow=false;
	private boolean isShowOneBtn=false;
	private DialogListener mListener;
	private Button btnConfirm;
	private Button btnCancel;
	private View buttonDivider;
	private TextView txtContent;
	private TextView txtTitle;

	/**
	 * Empty button labels keep the texts from the layout. The dialog is cancelable and shows both
	 * buttons.
	 */
	public CommonAlertDialog(Context context, String titleName,String content) {
		super(context);
		init(titleName,content,"","",false,false);
	}
	
	/**
	 * isForceShow is passed for both flags, so a forced dialog from this constructor has only a
	 * confirm button, and a non-forced one shows both.
	 */
	public CommonAlertDialog(Context context, String titleName,String content,boolean isForceShow) {
		super(context);
		init(titleName,content,"","",isForceShow,isForceShow);
	}

	/**
	 * This constructor and the next always show both buttons, whatever isForceShow is.
	 */
	public CommonAlertDialog(Context context, String titleName,String content,boolean isForceShow,String btnConfirmText) {
		super(context);
		init(titleName,content,btnConfirmText,"",isForceShow,false);
	}
	public CommonAlertDialog(Context context, String titleName,String content,boolean isForceShow,String btnConfirmText,String btnCancelText) {
		super(context);
		init(titleName,content,btnConfirmText,btnCancelText,isForceShow,false);
	}

	private void init(String titleName,String content,String btnConfirmText,String btnCancelText,boolean isForceShow,boolean isShowOneBtn){
		this.isForceShow=isForceShow;
		this.titleName=titleName;
		this.content=content;
		this.btnConfirmText=btnConfirmText;
		this.btnCancelText=btnCancelText;
		this.isShowOneBtn=isShowOneBtn;
	}

	public void setOnListenerInterface(DialogListener listener){
		mListener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common_alert);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		// Confirm closes the dialog before notifying only when it is not forced, so a forced
		// dialog stays up until the caller dismisses it.
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					if(!isForceShow){
						dismiss();
					}
					mListener.confirm();
				}
			}
		});
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
			   		// Cancel always closes the dialog before the callback, even when the dialog is
			   		// forced.
			   		dismiss();
					mListener.cancle();
				}
			}
		});
		buttonDivider=findViewById(R.id.view_1);
		txtContent=(TextView) findViewById(R.id.txt_content);
		txtTitle=(TextView) findViewById(R.id.txt_title);
		// Must run after the lookups above, since it writes into those views.
		initData();
	}

	private void initData() {
		// An empty or null title hides the title view rather than leaving a blank row.
		if(!TextUtils.isEmpty(titleName)){
			txtTitle.setText(titleName);
			txtTitle.setVisibility(View.VISIBLE);
		}else{
			txtTitle.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(btnConfirmText)){
			btnConfirm.setText(btnConfirmText);
		}
		if(!TextUtils.isEmpty(btnCancelText)){
			btnCancel.setText(btnCancelText);
		}
		// Forced dialogs block both the back key and touches outside the window; otherwise both
		// cancel it.
		if(isForceShow){
			setCanceledOnTouchOutside(false);
			setCancelable(false);
		}else{
			setCanceledOnTouchOutside(true);
			setCancelable(true);
		}
		if(isShowOneBtn){
			buttonDivider.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
		}else{
			buttonDivider.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.VISIBLE);
		}
		// The message is set unconditionally; a null content shows empty text.
		txtContent.setText(content);
	}

	@Override
	public void dismiss(){
		super.dismiss();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	public interface DialogListener{
		public void confirm();
		public void cancle();
	}
}
