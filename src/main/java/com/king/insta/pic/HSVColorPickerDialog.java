package com.king.insta.pic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Dialog to pick a colour by hue, saturation and value on three seek bars, with a swatch of the
 * colour; it starts from the given colour and OK hands the picked ARGB colour to the listener.
 */
public class HSVColorPickerDialog extends AlertDialog {

	public interface OnColorSelectedListener {
		void colorSelected(Integer color);
	}

	/** Hue 0-360, saturation and value 0-1, as Color.HSVToColor takes them */
	private float[] hsv = new float[3];
	View swatch;
	SeekBar hue_bar, saturation_bar, value_bar;

	public HSVColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
		super(context);
		Color.colorToHSV(initialColor, hsv);

		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		swatch = new View(context);
		swatch.setBackgroundColor(Color.HSVToColor(hsv));
		layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 3 * padding);
		hue_bar = addBar(layout, 360, hsv[0]);
		saturation_bar = addBar(layout, 100, hsv[1] * 100);
		value_bar = addBar(layout, 100, hsv[2] * 100);
		setView(layout);

		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.colorSelected(Color.HSVToColor(hsv));
			}
		});
	}

	/** Adds a seek bar set to progress; moving it updates hsv and the swatch. */
	private SeekBar addBar(LinearLayout layout, int max, float progress) {
		SeekBar bar = new SeekBar(getContext());
		bar.setMax(max);
		bar.setProgress(Math.round(progress));
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				hsv[0] = hue_bar.getProgress();
				hsv[1] = saturation_bar.getProgress() / 100f;
				hsv[2] = value_bar.getProgress() / 100f;
				swatch.setBackgroundColor(Color.HSVToColor(hsv));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		layout.addView(bar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		return bar;
	}
}
