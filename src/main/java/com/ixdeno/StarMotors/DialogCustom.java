/*
 * Shows a notification message with Open and Close buttons and reports the button pressed to a
 * listener. The caller builds it with a type, sets the text and the listener, then shows it; type
 * 1 hides Close and its divider line. Text set before onCreate is kept in sDes and applied once
 * the views exist. Back presses and touches outside are ignored, so only a button closes it.
 */
package com.ixdeno.StarMotors;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogCustom extends Dialog implements View.OnClickListener {
	private TextView tvDes;
	private Button btnClose;
	private Button btnOpen;
	private View line;
	private NotificationItem notificationItem;
	private FinishDialogConfirmListener mListener;
	
	public void setListenerFinishedDialog(FinishDialogConfirmListener t) {
		this.mListener = t;
	}

	private int typeDialog = 0;
	private int TYPE_DIALOG_OK = 1;
	private String sDes = "";

	public interface FinishDialogConfirmListener {
		void onFinishConfirmDialog(int i, NotificationItem item);
	}

	public DialogCustom(Context context, NotificationItem item, int type) {
		super(context, R.style.ThemeDialogCustom);
		this.typeDialog = type;
		this.notificationItem = item;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_custom);
		setCanceledOnTouchOutside(false);
		tvDes = (TextView) findViewById(R.id.dialog_custom_des);
		btnClose = (Button) findViewById(R.id.dialog_btn_close);
		btnOpen = (Button) findViewById(R.id.dialog_btn_open);
		line = findViewById(R.id.item_line_center);
		btnClose.setOnClickListener(this);
		btnOpen.setOnClickListener(this);
		if (typeDialog == TYPE_DIALOG_OK) {
			btnClose.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		setTextViewText();
	}

	public void setText(String des) {
		sDes = des;
		setTextViewText();
	}

	/**
	 * Does nothing until onCreate has found tvDes; empty text hides the view.
	 */
	private void setTextViewText() {
		if (tvDes == null) return;
		if (!TextUtils.isEmpty(sDes)) {
			tvDes.setText(sDes);
			tvDes.setVisibility(View.VISIBLE);
		} else {
			tvDes.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Close reports 0 and Open reports 1, each with the notification item, before the dialog
		// is dismissed.
		switch (v.getId()) {
		case R.id.dialog_btn_close:
			if (mListener != null) {
				mListener.onFinishConfirmDialog(0, notificationItem);
			}
			dismiss();
			break;
		case R.id.dialog_btn_open:
			if (mListener != null) {
				mListener.onFinishConfirmDialog(1, notificationItem);
			}
			dismiss();
			break;
		}
		dismiss();
	}

	@Override
	public void onBackPressed() {
	}
}
