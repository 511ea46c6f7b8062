package com.bralaria.sse.drawboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralaria.sse.adapter.MyGalleryAdapter;
import com.bralaria.sse.math.Angle;
import com.bralaria.sse.math.Point;
import com.bralaria.sse.view.PaintView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * All menu, knob and canvas state lives in this activity's fields. The inner listener classes keep
 * no state of their own and read and write these fields directly.
 */
public class FullscreenActivity extends Activity {
	/**
	 * Ring ids stored in M_STATUS. HEAD, SHAPE, TOOL and OPERATE pick which button group inside
	 * line_btn is shown. BRUSH shows the thickness panel. UCONTROL is the state changetoOK enters
	 * for the disc-line and polygon tools. FORBIDDEN_PAINT is the state setPaintForbidden sets
	 * while the palette or the file panel is open.
	 */
	private final int M_HEAD = 1;
	private final int M_SHAPE = 2;
	private final int M_TOOL = 3;
	private final int M_COLOR = 4;
	private final int M_OPERATE = 5;
	private final int M_UCONTROL = 6;
	private final int M_BRUSH = 7;
	private final int M_FORBIDDEN_PAINT = 8;
	
	/**
	 * M_STATUS is 0 until onCreate sets M_HEAD. M_LAST_STATUS is where changeEndOK returns after
	 * UCONTROL, and where setbtnsGone returns after BRUSH. M_LAST_STATUS_PAINT is the value
	 * setPaintEnable restores.
	 */
	private int M_STATUS = 0;
	private int M_LAST_STATUS = 0;
	private int M_LAST_STATUS_PAINT = 0;

	/**
	 * Set to 1 normally. onLongClick sets it to 0 during a long press on the back button, so the
	 * following ACTION_UP skips the short-press view reset; that ACTION_UP then sets it back to 1.
	 */
	private int backbtn_longclick = 1;
	/**
	 * Holds the argument of the last upCtrl call. When it is 0, the ring buttons fade in as the
	 * knob's rotation ends.
	 */
	private int btnVisible = 0;

	/**
	 * Preferences file and key for the hand layout. The mode is stored as the string "1", "2" or
	 * "3", not as an int.
	 */
	private static final String SHAREDPREFERENCES_NAME = "my_ctrlmode";
	private static final String CTRLMODE = "mode";
	private static final String TAG = "MainActivity";

	private PaintView paintView = null;
	private RelativeLayout rela_main;
	private HorizontalScrollView scroll_newcanvas, scroll_savefile;
	private LinearLayout line_btn, line_colorback, line_tools, line_head,
			line_color, line_shape, line_file, line_operate, line_brush_slide,
			line_brush, line_brush_panel, line_ctrl, line_filebtn;
	private FrameLayout frame_newcanvas, frame_save, frame_brush, frame_color,
			frame_rdgrp, frame_ctrlimg, frame_filecurrent;
	private ImageButton imgbtn_file, imgbtn_shape, imgbtn_disline, imgbtn_free,
			imgbtn_ereaser, img_current, imgbtn_operator, imgbtn_line,
			imgbtn_rect, imgbtn_circle, imgbtn_bezier, imgbtn_poly, imgbtn_ctrlup,
			imgbtn_umove, imgbtn_urotate, imgbtn_uscale, imgbtn_ucopy,
			imgbtn_udelete, imgbtn_new, imgbtn_save, imgbtn_color, imgbtn_help,
			imgbtn_thickness, imgbtn_word, imgbtn_fill, imgbtn_file_fold,
			imgbtn_c11, imgbtn_c12, imgbtn_c13, imgbtn_c14, imgbtn_c15,
			imgbtn_c16, imgbtn_c17, imgbtn_c18, imgbtn_c19, imgbtn_c110,
			imgbtn_c111, imgbtn_c112, imgbtn_c113, imgbtn_c114, imgbtn_c115,
			imgbtn_c116, imgbtn_c117, imgbtn_c118, imgbtn_c21, imgbtn_c22,
			imgbtn_c23, imgbtn_c24, imgbtn_c25, imgbtn_c26, imgbtn_c27,
			imgbtn_c28, imgbtn_c29, imgbtn_c210, imgbtn_c211, imgbtn_c212,
			imgbtn_c213, imgbtn_c214, imgbtn_c215, imgbtn_c216, imgbtn_c217,
			imgbtn_c218, imgbtn_c31, imgbtn_c32, imgbtn_c33, imgbtn_c34,
			imgbtn_c35, imgbtn_c36, imgbtn_c37, imgbtn_c38, imgbtn_c39,
			imgbtn_c310, imgbtn_c311, imgbtn_c312, imgbtn_c313, imgbtn_c314,
			imgbtn_c315, imgbtn_c316, imgbtn_c317, imgbtn_c318, imgbtn_c41,
			imgbtn_c42, imgbtn_c43, imgbtn_c44, imgbtn_c45, imgbtn_c46,
			imgbtn_c47, imgbtn_c48, imgbtn_c49, imgbtn_c410, imgbtn_c411,
			imgbtn_c412, imgbtn_c413, imgbtn_c414, imgbtn_c415, imgbtn_c416,
			imgbtn_c417, imgbtn_c418, imgbtn_c51, imgbtn_c52, imgbtn_c53,
			imgbtn_c54, imgbtn_c55, imgbtn_c56, imgbtn_c57, imgbtn_c58,
			imgbtn_c59, imgbtn_c510, imgbtn_c511, imgbtn_c512, imgbtn_c513,
			imgbtn_c514, imgbtn_c515, imgbtn_c516, imgbtn_c517, imgbtn_c518;
	private RadioGroup rdgrp_ctrl;
	private RadioButton rdbtn_left, rdbtn_mid, rdbtn_right;
	private ImageView img_slide, gal_current, img_ctrl, img_cpbb;
	private EditText hEdit, wEdit;
	private static EditText scale;
	private TextView txt_brush, txt_brush_panel, txt_du;
	private AlertDialog.Builder builder;

	private Gallery gal_file;

	public String str_ok, str_confirm, str_cancel, str_clear,
			str_undo, str_redo, str_fill;

	private static Button confirm;
	private Button screenConfirm, btn_ctrlback, btn_ctrlfold;

	private AlertDialog alertDialog;
	private Animation anim_ctrl_ro1, anim_ctrl_fold, anim_ctrl_up,
			anim_ctrl_ro2, anim_fileout, anim_filein, anim_alphato1,
			anim_alphato0;

	/**
	 * Index of the tool icon that foldCtrl puts on img_current once the knob has folded. Each tool
	 * handler sets it before calling foldCtrl. changeEndOK resets 3 and 7, the multi-step tools,
	 * to 0.
	 */
	private int draw_current = 0;
	/**
	 * Stroke thickness in dp, taken from the knob as Brushangel / 12 rounded. The starting
	 * Brushangel of 36 gives 3.
	 */
	private int brush = 5;
	private int distanceOfScreenAndView = 10;
	/**
	 * Canvas size in pixels chosen by onSizeChanged or onScreenConfirm. It is either typed in or
	 * taken from the display.
	 */
	private int width;
	private int height;
	private int gal_image;
	/**
	 * Knob state. Ro_x1/Ro_y1 and Ro_x2/Ro_y2 are the previous and current touch points, measured
	 * from the knob's centre. scaleZoom builds up the zoom angle, where 360 means a factor of 1,
	 * and ZoomResult is scaleZoom / 360. rotateZoom and Scale hold the last rotate and scale
	 * steps. Brushangel is the thickness angle.
	 */
	private double rotateScale = 1, rotateZoom = 1, Scale = 1, scaleZoom = 360,
			Ro_x1 = 0, Ro_y1 = 0, Ro_x2 = 0, Ro_y2 = 0, Zoom = 1,
			Brushangel = 36, ZoomResult = 1;
	float density = 0;

	private EditText edit_filename, edit_width, edit_height;
	/**
	 * Lets onItemSelected record the save item only once, so the first onItemClick already has a
	 * gal_current and a frame_filecurrent to put back.
	 */
	private boolean gal_first = true;
	private boolean inputfirst = true;

	public Vibrator vibrator = null;// 声明一个Vibrator对象
	/**
	 * Shared by both buttons of the exit dialog. Only BUTTON1, the button set with setButton,
	 * finishes the activity; the cancel button just closes the dialog.
	 */
	DialogInterface.OnClickListener backlistener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON1:
				finish();
				break;
			default:
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_fullscreen);
		// Binds every view field. setlistener, setCtrlMode and the later calls dereference these
		// fields, so this call has to come first.
		getlayoutwidget();
		setlistener();
		// Must run before setBrushbyThickness, init and setCtrlMode, which all convert dp through
		// density.
		getDpi();
		// Starts on the head ring, with the same ring as the one to return to.
		M_STATUS = M_HEAD;
		M_LAST_STATUS = M_HEAD;
		// Draws the thickness indicator for a 3dp stroke, the same width that initPaintView gives
		// PaintView, so the indicator matches the first stroke.
		setBrushbyThickness(3);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		System.out.println("heigth : " + dm.heightPixels);
		System.out.println("width : " + dm.widthPixels);
		// The first canvas is sized to the full display in pixels. dm is read here, separately
		// from getDpi, which keeps only the density.
		if (paintView == null)
			init(dm.widthPixels, dm.heightPixels);
		// Applies the saved hand layout. On the first run getCtrlMode finds no value and stores
		// mode 2.
		setCtrlMode(getCtrlMode());
		setString();
		setGallery();
	}

	/**
	 * Registers only the gravity listener, at UI rate. The canvas-translate listener removed in
	 * onPause is not registered here. Nothing happens while paintView or its sensor manager is
	 * null.
	 */
	protected void onResume() {
		super.onResume();
		SensorManager sensorManager = null;
		Sensor gs = null;
		SensorEventListener gsl = null;
		if (paintView != null) {
			sensorManager = paintView.getSm();
			gs = paintView.getGravitySensor();
			gsl = paintView.getGravityListener();
		}
		if (sensorManager != null)
			sensorManager.registerListener(gsl, gs, SensorManager.SENSOR_DELAY_UI);
	}

	/**
	 * Removes the gravity listener, every registration of the canvas-translate listener and
	 * PaintView's own canvas-move listener, so no sensor events reach the canvas while the
	 * activity is paused.
	 */
	protected void onPause() {
		super.onPause();
		SensorManager sensorManager = null;
		Sensor gs = null;
		SensorEventListener gsl = null, cl = null;
		if (paintView != null) {
			sensorManager = paintView.getSm();
			gs = paintView.getGravitySensor();
			gsl = paintView.getGravityListener();
			cl = paintView.getCanvasTranslateListener();
		}
		if (sensorManager != null) {
			sensorManager.unregisterListener(gsl, gs);
			sensorManager.unregisterListener(cl);
			paintView.unregisteCanvasMoveListenr();
		}
	}

	/**
	 * Gallery positions repeat in groups of five, and position % 5 picks the action: 0 hand-mode
	 * panel, 1 load picture, 2 new canvas, 3 save, 4 guide screen. frame_filecurrent is the panel
	 * shown under the gallery, gal_current is the item drawn as pressed, and gal_image is the
	 * resource put back on that item when another one is pressed.
	 */
	public void setGallery() {
		gal_file.setAdapter(new MyGalleryAdapter(this));
		// 2003 % 5 is 3, so the gallery opens on a save item. Through onItemSelected, the save
		// panel becomes the current panel.
		gal_file.setSelection(2003);
		gal_file
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapterView,
							View view, int i, long l) {
						switch (i % 5) {
						case 3:
							// Runs only for the first selection, so later scrolling does not move
							// the pressed item or change the panel.
							if (gal_first) {
								gal_image = R.anim.savefile;
								gal_current = (ImageView) view;
								frame_filecurrent = frame_save;
								edit_filename.requestFocus();
								gal_first = false;
							}
							break;
						default:
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {

					}
				});
		gal_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				Log.i("gallerygallerygallerygallerygallery", i + "");
				switch (i % 5) {
				// Each panel case follows the same steps: hide the old panel, show its own, put
				// gal_image back on the old item, then mark the tapped item pressed and remember
				// the resource to restore later.
				case 0:
					frame_filecurrent.setVisibility(View.GONE);
					frame_rdgrp.setVisibility(View.VISIBLE);
					frame_filecurrent = frame_rdgrp;
					gal_current.setImageResource(gal_image);
					ImageView v = (ImageView) view;
					v.setImageResource(R.drawable.left_right_hand_button_pressed);
					gal_current = v;
					gal_image = R.anim.left_right;
					break;
				case 2:
					frame_filecurrent.setVisibility(View.GONE);
					frame_newcanvas.setVisibility(View.VISIBLE);
					// Scrolls the new-canvas and save panels to their 45dp starting offset each
					// time one of them opens.
					setscroll();
					frame_filecurrent = frame_newcanvas;
					gal_current.setImageResource(gal_image);
					v = (ImageView) view;
					v.setImageResource(R.drawable.new_canvas_pressed);
					gal_current = v;
					gal_image = R.anim.newcanvas;
					edit_height.requestFocus();
					break;
				case 1:
					// Loading keeps the current panel. It opens the picture picker and folds the
					// file panel so the knob is raised again.
					onLoad();
					foldFile();
					break;
				case 3:
					frame_filecurrent.setVisibility(View.GONE);
					frame_save.setVisibility(View.VISIBLE);
					setscroll();
					frame_filecurrent = frame_save;
					gal_current.setImageResource(gal_image);
					v = (ImageView) view;
					v.setImageResource(R.drawable.save_button_pressed);
					gal_current = v;
					gal_image = R.anim.savefile;
					
					break;
				case 4:
					// Opens the guide screen and keeps this activity. The help button, by
					// contrast, also clears the canvas and finishes.
					Intent mIntent = new Intent();
					mIntent.setClass(FullscreenActivity.this,
							GuideActivity.class);
					startActivity(mIntent);
					break;

				default:
				}
			}
		});
	}

	/**
	 * Loads the localized labels into the public str_ fields.
	 */
	public void setString() {
		str_confirm = getString(R.string.confirm);
		str_cancel = getString(R.string.cancel);
		str_clear = getString(R.string.clear);
		str_undo = getString(R.string.undoing);
		str_redo = getString(R.string.redoing);
		str_fill = getString(R.string.fill);
		str_ok = getString(R.string.ok);
	}

	/**
	 * density holds DisplayMetrics.density, a scale factor. Example: at density 1.5, 45dp gives
	 * 67.5, which Math.round makes 68px. Until getDpi has run the factor is 0, so every result is
	 * 0.
	 */
	public float getpxBydp(float dp) {
		return density * dp;
	}

	/**
	 * Double version of the same scaling; density is widened to double before multiplying.
	 */
	public double getpxBydp(double dp) {
		return density * dp;
	}

	/**
	 * Reads the default display's metrics and keeps only the density. Every dp conversion in the
	 * class depends on it.
	 */
	public void getDpi() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		density = metric.density;

	}

	/**
	 * Looks up each view by id and casts it to the type the rest of the class uses. A layout whose
	 * view has a different type fails here with a ClassCastException. The vibrator comes from the
	 * system service.
	 */
	@SuppressWarnings("deprecation")
	public void getlayoutwidget() {
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		btn_ctrlback = (Button) findViewById(R.id.btn_ctrl_back);
		btn_ctrlfold = (Button) findViewById(R.id.btn_ctrl_fold);
		imgbtn_ctrlup = (ImageButton) findViewById(R.id.imgbtn_ctrl_up);
		img_ctrl = (ImageView) findViewById(R.id.img_cpa);
		line_ctrl = (LinearLayout) findViewById(R.id.line_ctrl_out_img);

		imgbtn_file = (ImageButton) findViewById(R.id.imgbtn_bb);
		img_cpbb = (ImageView) findViewById(R.id.img_cpbb);
		line_btn = (LinearLayout) findViewById(R.id.line_btn);
		line_head = (LinearLayout) findViewById(R.id.line_head);
		line_shape = (LinearLayout) findViewById(R.id.line_shape);
		imgbtn_shape = (ImageButton) findViewById(R.id.imgbtn_tsb);
		imgbtn_disline = (ImageButton) findViewById(R.id.imgbtn_zlb);
		confirm = (Button) findViewById(R.id.confirm);
		imgbtn_rect = (ImageButton) findViewById(R.id.imgbtn_rb);
		imgbtn_circle = (ImageButton) findViewById(R.id.imgbtn_cb);
		imgbtn_bezier = (ImageButton) findViewById(R.id.imgbtn_blb);
		imgbtn_poly = (ImageButton) findViewById(R.id.imgbtn_pb);
		imgbtn_line = (ImageButton) findViewById(R.id.imgbtn_lb);
		imgbtn_free = (ImageButton) findViewById(R.id.imgbtn_tpb);
		imgbtn_ereaser = (ImageButton) findViewById(R.id.imgbtn_teb);
		imgbtn_operator = (ImageButton) findViewById(R.id.imgbtn_tpub);

		edit_filename = (EditText) findViewById(R.id.edit_filename);
		edit_height = (EditText) findViewById(R.id.edit_height);
		edit_width = (EditText) findViewById(R.id.edit_width);

		frame_ctrlimg = (FrameLayout) findViewById(R.id.frame_ctrlimg);
		imgbtn_color = (ImageButton) findViewById(R.id.imgbtn_color);
		imgbtn_thickness = (ImageButton) findViewById(R.id.imgbtn_thickness);
		img_current = (ImageButton) findViewById(R.id.imgbtn_current);

		line_operate = (LinearLayout) findViewById(R.id.line_operate);
		imgbtn_umove = (ImageButton) findViewById(R.id.imgbtn_umove);
		imgbtn_urotate = (ImageButton) findViewById(R.id.imgbtn_urotate);
		imgbtn_uscale = (ImageButton) findViewById(R.id.imgbtn_uscale);
		imgbtn_ucopy = (ImageButton) findViewById(R.id.imgbtn_ucopy);
		imgbtn_udelete = (ImageButton) findViewById(R.id.imgbtn_udelete);

		line_color = (LinearLayout) findViewById(R.id.line_color);
		imgbtn_c11 = (ImageButton) findViewById(R.id.imgbtn_c11);
		imgbtn_c12 = (ImageButton) findViewById(R.id.imgbtn_c12);
		imgbtn_c13 = (ImageButton) findViewById(R.id.imgbtn_c13);
		imgbtn_c14 = (ImageButton) findViewById(R.id.imgbtn_c14);
		imgbtn_c15 = (ImageButton) findViewById(R.id.imgbtn_c15);
		imgbtn_c16 = (ImageButton) findViewById(R.id.imgbtn_c16);
		imgbtn_c17 = (ImageButton) findViewById(R.id.imgbtn_c17);
		imgbtn_c18 = (ImageButton) findViewById(R.id.imgbtn_c18);
		imgbtn_c19 = (ImageButton) findViewById(R.id.imgbtn_c19);
		imgbtn_c110 = (ImageButton) findViewById(R.id.imgbtn_c110);
		imgbtn_c111 = (ImageButton) findViewById(R.id.imgbtn_c111);
		imgbtn_c112 = (ImageButton) findViewById(R.id.imgbtn_c112);
		imgbtn_c113 = (ImageButton) findViewById(R.id.imgbtn_c113);
		imgbtn_c114 = (ImageButton) findViewById(R.id.imgbtn_c114);
		imgbtn_c115 = (ImageButton) findViewById(R.id.imgbtn_c115);
		imgbtn_c116 = (ImageButton) findViewById(R.id.imgbtn_c116);
		imgbtn_c117 = (ImageButton) findViewById(R.id.imgbtn_c117);
		imgbtn_c118 = (ImageButton) findViewById(R.id.imgbtn_c118);
		imgbtn_c21 = (ImageButton) findViewById(R.id.imgbtn_c21);
		imgbtn_c22 = (ImageButton) findViewById(R.id.imgbtn_c22);
		imgbtn_c23 = (ImageButton) findViewById(R.id.imgbtn_c23);
		imgbtn_c24 = (ImageButton) findViewById(R.id.imgbtn_c24);
		imgbtn_c25 = (ImageButton) findViewById(R.id.imgbtn_c25);
		imgbtn_c26 = (ImageButton) findViewById(R.id.imgbtn_c26);
		imgbtn_c27 = (ImageButton) findViewById(R.id.imgbtn_c27);
		imgbtn_c28 = (ImageButton) findViewById(R.id.imgbtn_c28);
		imgbtn_c29 = (ImageButton) findViewById(R.id.imgbtn_c29);
		imgbtn_c210 = (ImageButton) findViewById(R.id.imgbtn_c210);
		imgbtn_c211 = (ImageButton) findViewById(R.id.imgbtn_c211);
		imgbtn_c212 = (ImageButton) findViewById(R.id.imgbtn_c212);
		imgbtn_c213 = (ImageButton) findViewById(R.id.imgbtn_c213);
		imgbtn_c214 = (ImageButton) findViewById(R.id.imgbtn_c214);
		imgbtn_c215 = (ImageButton) findViewById(R.id.imgbtn_c215);
		imgbtn_c216 = (ImageButton) findViewById(R.id.imgbtn_c216);
		imgbtn_c217 = (ImageButton) findViewById(R.id.imgbtn_c217);
		imgbtn_c218 = (ImageButton) findViewById(R.id.imgbtn_c218);
		imgbtn_c31 = (ImageButton) findViewById(R.id.imgbtn_c31);
		imgbtn_c32 = (ImageButton) findViewById(R.id.imgbtn_c32);
		imgbtn_c33 = (ImageButton) findViewById(R.id.imgbtn_c33);
		imgbtn_c34 = (ImageButton) findViewById(R.id.imgbtn_c34);
		imgbtn_c35 = (ImageButton) findViewById(R.id.imgbtn_c35);
		imgbtn_c36 = (ImageButton) findViewById(R.id.imgbtn_c36);
		imgbtn_c37 = (ImageButton) findViewById(R.id.imgbtn_c37);
		imgbtn_c38 = (ImageButton) findViewById(R.id.imgbtn_c38);
		imgbtn_c39 = (ImageButton) findViewById(R.id.imgbtn_c39);
		imgbtn_c310 = (ImageButton) findViewById(R.id.imgbtn_c310);
		imgbtn_c311 = (ImageButton) findViewById(R.id.imgbtn_c311);
		imgbtn_c312 = (ImageButton) findViewById(R.id.imgbtn_c312);
		imgbtn_c313 = (ImageButton) findViewById(R.id.imgbtn_c313);
		imgbtn_c314 = (ImageButton) findViewById(R.id.imgbtn_c314);
		imgbtn_c315 = (ImageButton) findViewById(R.id.imgbtn_c315);
		imgbtn_c316 = (ImageButton) findViewById(R.id.imgbtn_c316);
		imgbtn_c317 = (ImageButton) findViewById(R.id.imgbtn_c317);
		imgbtn_c318 = (ImageButton) findViewById(R.id.imgbtn_c318);
		imgbtn_c41 = (ImageButton) findViewById(R.id.imgbtn_c41);
		imgbtn_c42 = (ImageButton) findViewById(R.id.imgbtn_c42);
		imgbtn_c43 = (ImageButton) findViewById(R.id.imgbtn_c43);
		imgbtn_c44 = (ImageButton) findViewById(R.id.imgbtn_c44);
		imgbtn_c45 = (ImageButton) findViewById(R.id.imgbtn_c45);
		imgbtn_c46 = (ImageButton) findViewById(R.id.imgbtn_c46);
		imgbtn_c47 = (ImageButton) findViewById(R.id.imgbtn_c47);
		imgbtn_c48 = (ImageButton) findViewById(R.id.imgbtn_c48);
		imgbtn_c49 = (ImageButton) findViewById(R.id.imgbtn_c49);
		imgbtn_c410 = (ImageButton) findViewById(R.id.imgbtn_c410);
		imgbtn_c411 = (ImageButton) findViewById(R.id.imgbtn_c411);
		imgbtn_c412 = (ImageButton) findViewById(R.id.imgbtn_c412);
		imgbtn_c413 = (ImageButton) findViewById(R.id.imgbtn_c413);
		imgbtn_c414 = (ImageButton) findViewById(R.id.imgbtn_c414);
		imgbtn_c415 = (ImageButton) findViewById(R.id.imgbtn_c415);
		imgbtn_c416 = (ImageButton) findViewById(R.id.imgbtn_c416);
		imgbtn_c417 = (ImageButton) findViewById(R.id.imgbtn_c417);
		imgbtn_c418 = (ImageButton) findViewById(R.id.imgbtn_c418);
		imgbtn_c51 = (ImageButton) findViewById(R.id.imgbtn_c51);
		imgbtn_c52 = (ImageButton) findViewById(R.id.imgbtn_c52);
		imgbtn_c53 = (ImageButton) findViewById(R.id.imgbtn_c53);
		imgbtn_c54 = (ImageButton) findViewById(R.id.imgbtn_c54);
		imgbtn_c55 = (ImageButton) findViewById(R.id.imgbtn_c55);
		imgbtn_c56 = (ImageButton) findViewById(R.id.imgbtn_c56);
		imgbtn_c57 = (ImageButton) findViewById(R.id.imgbtn_c57);
		imgbtn_c58 = (ImageButton) findViewById(R.id.imgbtn_c58);
		imgbtn_c59 = (ImageButton) findViewById(R.id.imgbtn_c59);
		imgbtn_c510 = (ImageButton) findViewById(R.id.imgbtn_c510);
		imgbtn_c511 = (ImageButton) findViewById(R.id.imgbtn_c511);
		imgbtn_c512 = (ImageButton) findViewById(R.id.imgbtn_c512);
		imgbtn_c513 = (ImageButton) findViewById(R.id.imgbtn_c513);
		imgbtn_c514 = (ImageButton) findViewById(R.id.imgbtn_c514);
		imgbtn_c515 = (ImageButton) findViewById(R.id.imgbtn_c515);
		imgbtn_c516 = (ImageButton) findViewById(R.id.imgbtn_c516);
		imgbtn_c517 = (ImageButton) findViewById(R.id.imgbtn_c517);
		imgbtn_c518 = (ImageButton) findViewById(R.id.imgbtn_c518);

		line_file = (LinearLayout) findViewById(R.id.line_file);
		imgbtn_file_fold = (ImageButton) findViewById(R.id.imgbtn_file_fold);
		img_slide = (ImageView) findViewById(R.id.img_slide);
		line_colorback = (LinearLayout) findViewById(R.id.line_colorback);
		frame_color = (FrameLayout) findViewById(R.id.frame_color);
		frame_brush = (FrameLayout) findViewById(R.id.frame_brush);
		txt_brush = (TextView) findViewById(R.id.txt_brush);
		line_brush_panel = (LinearLayout) findViewById(R.id.line_brush_panel);
		txt_brush_panel = (TextView) findViewById(R.id.txt_brush_panel);

		line_tools = (LinearLayout) findViewById(R.id.line_tools);
		imgbtn_fill = (ImageButton) findViewById(R.id.imgbtn_fill);
		imgbtn_word = (ImageButton) findViewById(R.id.imgbtn_word);
		line_brush = (LinearLayout) findViewById(R.id.line_brush);
		line_brush_slide = (LinearLayout) findViewById(R.id.line_brush_slide);
		imgbtn_save = (ImageButton) findViewById(R.id.imgbtn_savefile);
		imgbtn_new = (ImageButton) findViewById(R.id.imgbtn_newfile);
		imgbtn_help = (ImageButton) findViewById(R.id.imgbtn_help);
		rdgrp_ctrl = (RadioGroup) findViewById(R.id.rdgrp_ctrl);
		rdbtn_left = (RadioButton) findViewById(R.id.rdbtn_left);
		rdbtn_mid = (RadioButton) findViewById(R.id.rdbtn_mid);
		rdbtn_right = (RadioButton) findViewById(R.id.rdbtn_right);
		gal_file = (Gallery) findViewById(R.id.gal_file);
		line_filebtn = (LinearLayout) findViewById(R.id.line_filebtn);
		frame_newcanvas = (FrameLayout) findViewById(R.id.frame_newcanvas);
		frame_save = (FrameLayout) findViewById(R.id.frame_save);
		frame_rdgrp = (FrameLayout) findViewById(R.id.frame_rdgrp);
		scroll_newcanvas = (HorizontalScrollView) findViewById(R.id.scroll_newvanvas);
		scroll_savefile = (HorizontalScrollView) findViewById(R.id.scroll_savefile);
		txt_du = (TextView) findViewById(R.id.txt_du);
	}

	/**
	 * buttonListener has no fields, so its many instances behave the same; each one dispatches on
	 * the id of the view it receives. The back button gets touch, click and long-click listeners
	 * that work together: the touch handler returns false on down and up, so the click and long
	 * click still fire.
	 */
	public void setlistener() {

		buttonListener imgbtn_currentListener = new buttonListener();
		buttonListener imgbtn_helpListener = new buttonListener();
		buttonListener imgbtn_fileListener = new buttonListener();
		buttonListener ctrlbackliListener = new buttonListener();
		buttonListener ctrlfoldListener = new buttonListener();
		buttonListener ctrlupListener = new buttonListener();
		buttonListener toolListener = new buttonListener();
		buttonListener shapeListener = new buttonListener();
		buttonListener confirmListener = new buttonListener();
		buttonListener operatorListener = new buttonListener();
		buttonListener img_ctrlListener = new buttonListener();
		buttonListener img_unitListener = new buttonListener();
		buttonListener imgbtn_colorListener = new buttonListener();
		buttonListener imgbtn_colorchooseListener = new buttonListener();
		buttonListener imgbtn_brushListener = new buttonListener();

		// Any change of the hand radio buttons re-lays out the controls and saves the chosen mode.
		RadioListener radioListenr = new RadioListener();
		rdgrp_ctrl.setOnCheckedChangeListener(radioListenr);
		btn_ctrlback.setOnTouchListener(ctrlbackliListener);
		btn_ctrlfold.setOnTouchListener(ctrlfoldListener);
		btn_ctrlback.setOnClickListener(ctrlbackliListener);
		btn_ctrlback.setOnLongClickListener(ctrlbackliListener);
		btn_ctrlfold.setOnClickListener(ctrlfoldListener);
		imgbtn_ctrlup.setOnClickListener(ctrlupListener);
		imgbtn_shape.setOnClickListener(shapeListener);
		imgbtn_disline.setOnClickListener(shapeListener);
		confirm.setOnClickListener(confirmListener);
		imgbtn_rect.setOnClickListener(shapeListener);
		imgbtn_circle.setOnClickListener(shapeListener);
		imgbtn_bezier.setOnClickListener(shapeListener);
		imgbtn_poly.setOnClickListener(shapeListener);
		imgbtn_line.setOnClickListener(shapeListener);
		imgbtn_free.setOnClickListener(shapeListener);
		imgbtn_ereaser.setOnClickListener(shapeListener);
		imgbtn_operator.setOnClickListener(operatorListener);
		img_ctrl.setOnTouchListener(img_ctrlListener);
		imgbtn_umove.setOnClickListener(img_unitListener);
		imgbtn_urotate.setOnClickListener(img_unitListener);
		imgbtn_uscale.setOnClickListener(img_unitListener);
		imgbtn_ucopy.setOnClickListener(img_unitListener);
		imgbtn_udelete.setOnClickListener(img_unitListener);
		imgbtn_color.setOnClickListener(imgbtn_colorListener);
		imgbtn_file.setOnClickListener(imgbtn_fileListener);
		imgbtn_file_fold.setOnClickListener(imgbtn_fileListener);
		imgbtn_thickness.setOnClickListener(imgbtn_brushListener);
		imgbtn_fill.setOnClickListener(toolListener);
		imgbtn_word.setOnClickListener(toolListener);
		imgbtn_new.setOnClickListener(imgbtn_fileListener);
		imgbtn_save.setOnClickListener(imgbtn_fileListener);
		imgbtn_help.setOnClickListener(imgbtn_helpListener);
		img_current.setOnClickListener(imgbtn_currentListener);
		imgbtn_c11.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c12.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c13.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c14.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c15.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c16.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c17.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c18.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c19.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c110.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c111.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c112.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c113.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c114.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c115.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c116.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c117.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c118.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c21.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c22.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c23.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c24.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c25.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c26.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c27.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c28.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c29.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c210.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c211.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c212.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c213.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c214.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c215.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c216.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c217.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c218.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c31.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c32.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c33.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c34.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c35.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c36.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c37.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c38.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c39.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c310.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c311.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c312.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c313.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c314.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c315.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c316.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c317.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c318.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c41.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c42.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c43.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c44.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c45.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c46.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c47.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c48.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c49.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c410.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c411.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c412.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c413.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c414.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c415.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c416.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c417.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c418.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c51.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c52.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c53.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c54.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c55.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c56.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c57.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c58.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c59.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c510.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c511.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c512.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c513.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c514.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c515.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c516.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c517.setOnClickListener(imgbtn_colorchooseListener);
		imgbtn_c518.setOnClickListener(imgbtn_colorchooseListener);

	}

	/**
	 * Posted so that the scroll runs after the panels are laid out. Both scroll views move to
	 * 45dp, which is 90px at density 2.
	 */
	public void setscroll() {
		scroll_newcanvas.post(new Runnable() {
			public void run() {
				scroll_newcanvas.smoothScrollTo(
						Math.round(getpxBydp(45)), 300);
			}
		});
		scroll_savefile.post(new Runnable() {
			public void run() {
				scroll_savefile.smoothScrollTo(
						Math.round(getpxBydp(45)), 300);
			}
		});

	}

	/**
	 * Hides the folded-state controls: the tool icon, the raise button, the colour and thickness
	 * buttons, and their backgrounds and frames.
	 */
	public void hiddenBtn() {
		img_current.setVisibility(View.GONE);
		imgbtn_ctrlup.setVisibility(View.GONE);
		imgbtn_color.setVisibility(View.GONE);
		imgbtn_thickness.setVisibility(View.GONE);
		line_colorback.setVisibility(View.GONE);
		frame_color.setVisibility(View.GONE);
		frame_brush.setVisibility(View.GONE);
	}

	/**
	 * Shows the same seven views that hiddenBtn hides.
	 */
	public void displayBtn() {
		img_current.setVisibility(View.VISIBLE);
		imgbtn_ctrlup.setVisibility(View.VISIBLE);
		imgbtn_color.setVisibility(View.VISIBLE);
		imgbtn_thickness.setVisibility(View.VISIBLE);
		line_colorback.setVisibility(View.VISIBLE);
		frame_color.setVisibility(View.VISIBLE);
		frame_brush.setVisibility(View.VISIBLE);
	}

	/**
	 * number is the stroke width in dp. The indicator in frame_brush and the one in the brush
	 * panel are both drawn as squares number dp wide, and both text labels show the number.
	 */
	public void setBrushbyThickness(int number) {
		// 修改数据
		txt_brush.setText(number + "");
		txt_brush_panel.setText(number + "");
		// Centres the indicator in a 33dp box. For number 3 at density 2, the margin is 16.5 - 1.5
		// = 15dp, which is 30px, and the square is 6px wide.
		double brush_margin = 33 / 2.0f - number / 2.0f;
		FrameLayout.LayoutParams brush_params = new FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		brush_params.width = Math.round(getpxBydp(number));
		brush_params.height = brush_params.width;
		brush_params.leftMargin = Math.round(getpxBydp((float) brush_margin));
		brush_params.topMargin = brush_params.leftMargin;
		// 生效
		line_brush.setLayoutParams(brush_params);

		// Centres the panel indicator vertically in a 50dp box. For number 3, the top margin is 25
		// - 1.5 = 23.5dp, which is 47px at density 2.
		double brush_slide_margin = 50 / 2.0f - number / 2.0f;
		LinearLayout.LayoutParams brush_slide_params = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		brush_slide_params.width = Math.round(getpxBydp(number));
		brush_slide_params.height = brush_slide_params.width;
		brush_slide_params.topMargin = Math.round(getpxBydp((float) brush_slide_margin));
		// 生效
		line_brush_slide.setLayoutParams(brush_slide_params);

	}

	/**
	 * True only while M_STATUS is M_FORBIDDEN_PAINT, the state the palette and file buttons set
	 * through setPaintForbidden.
	 */
	public boolean getPaintStatus() {
		if (M_STATUS == M_FORBIDDEN_PAINT)
			return true;
		else
			return false;	
	}
	
	/**
	 * Saves the current state so setPaintEnable can restore it. Calls must alternate with
	 * setPaintEnable: a second call in a row would save M_FORBIDDEN_PAINT itself, and enabling
	 * would then leave painting forbidden.
	 */
	public void setPaintForbidden(){
		M_LAST_STATUS_PAINT = M_STATUS;
		M_STATUS = M_FORBIDDEN_PAINT;
	}

	/**
	 * Restores the state saved by setPaintForbidden. If it runs twice without a forbid in between,
	 * it restores the same value both times, as happens when a new file is made through foldFile
	 * and then changeColor.
	 */
	public void setPaintEnable(){
		M_STATUS = M_LAST_STATUS_PAINT;
	}
	
	/**
	 * True unless the knob image is GONE; INVISIBLE still counts as shown. upCtrl makes it
	 * visible, and the end of foldCtrl's slide sets it GONE.
	 */
	public boolean getCtrlStatus() {
		boolean bool = true;
		switch (img_ctrl.getVisibility()) {
		case View.GONE:
			bool = false;
			break;
		default:
		}
		return bool;
	}

	/**
	 * Enters M_UCONTROL and remembers the ring it came from, so changeEndOK and setbtnVisible can
	 * return to it. When that ring was OPERATE, PaintView's isOk flag is cleared.
	 */
	public void changetoOK() {
		M_LAST_STATUS = M_STATUS;
		M_STATUS = M_UCONTROL;
		setBackbtnslidebyStatus();
		if (M_LAST_STATUS == M_OPERATE)
			paintView.isOk = false;
	}

	/**
	 * Leaves M_UCONTROL for the remembered ring and refreshes the knob images. A disc line (3) or
	 * polygon (7) icon index falls back to 0, so the next fold shows the free-pen icon.
	 */
	public void changeEndOK() {
		M_STATUS = M_LAST_STATUS;
		setBackbtnslidebyStatus();
		if (draw_current == 3 || draw_current == 7)
			draw_current = 0;
	}

	/**
	 * The drawable has to be a ColorDrawable, because its colour is read through a cast; each
	 * palette button passes its own background. The colour is also shown on line_colorback.
	 * Closing the palette re-enables painting, which pairs with the setPaintForbidden call made
	 * when the palette opened.
	 */
	public void changeColor(Drawable drawable) {
		line_colorback.setBackground(drawable);
		ColorDrawable cd = (ColorDrawable) drawable;
		paintView.setColor(cd.getColor());
		closeColorLine();
		setPaintEnable();
	}

	public void closeColorLine() {
		line_color.setVisibility(View.GONE);
	}

	/**
	 * Raises the knob. Callers pass 0 so the ring for M_STATUS fades in once the rotation ends.
	 * The folded tool icon is hidden at once, and the side controls are hidden when the slide
	 * starts.
	 */
	public void upCtrl(int btn) {
		btnVisible = btn;
		img_current.setVisibility(View.GONE);
		img_cpbb.setVisibility(View.VISIBLE);
		img_ctrl.setVisibility(View.VISIBLE);
		anim_ctrl_up = AnimationUtils.loadAnimation(this,
				R.anim.translate_ctrlin); // 加载动画
		// setFillAfter keeps line_ctrl and the knob at the end of their animations; without it
		// they would jump back to the folded position.
		anim_ctrl_up.setFillAfter(true);
		line_ctrl.startAnimation(anim_ctrl_up);
		anim_ctrl_ro2 = AnimationUtils.loadAnimation(this,
				R.anim.rotate_ctrlup); // 加载动画
		anim_ctrl_ro2.setFillAfter(true);
		img_ctrl.startAnimation(anim_ctrl_ro2);
		anim_ctrl_up.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				// The file button becomes usable only while the knob is up. foldCtrl makes it
				// unclickable again.
				imgbtn_file.setVisibility(View.VISIBLE);
				imgbtn_file.setClickable(true);
				imgbtn_ctrlup.setVisibility(View.GONE);
				imgbtn_color.setVisibility(View.GONE);
				imgbtn_thickness.setVisibility(View.GONE);
				line_colorback.setVisibility(View.GONE);
				frame_color.setVisibility(View.GONE);
				frame_brush.setVisibility(View.GONE);

			}

			public void onAnimationEnd(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}
		});
		anim_ctrl_ro2.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {

			}

			// The back and fold buttons appear only after the rotation has finished, so they
			// cannot be pressed while the knob is still moving.
			public void onAnimationEnd(Animation animation) {
				btn_ctrlfold.setVisibility(View.VISIBLE);
				btn_ctrlback.setVisibility(View.VISIBLE);
				img_cpbb.setVisibility(View.INVISIBLE);
				if (btnVisible == 0)
					setbtnVisible();
			}

			public void onAnimationRepeat(Animation animation) {
			}
		});
		// Canvas movement stops while the knob is up.
		paintView.unregisteCanvasMoveListenr();
	}

	/**
	 * Folds the knob away. Ring buttons hide at once, the knob rotates and slides out, and when
	 * the slide ends the colour and thickness controls fade back in and img_current shows the icon
	 * for draw_current.
	 */
	public void foldCtrl() {
		// Runs before the animations because, in M_BRUSH, setbtnsGone also switches M_STATUS back
		// to M_LAST_STATUS, which leaves brush mode.
		setbtnsGone();
		anim_ctrl_ro1 = AnimationUtils.loadAnimation(this, R.anim.rotate_ctrl); // 加载动画
		anim_ctrl_ro1.setFillAfter(true);
		img_ctrl.startAnimation(anim_ctrl_ro1);
		anim_ctrl_fold = AnimationUtils.loadAnimation(this,
				R.anim.translate_ctrlout); // 加载动画
		anim_ctrl_fold.setFillAfter(true);
		line_ctrl.startAnimation(anim_ctrl_fold);
		anim_ctrl_ro1.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				img_cpbb.setVisibility(View.VISIBLE);
				btn_ctrlfold.setVisibility(View.INVISIBLE);
				btn_ctrlback.setVisibility(View.INVISIBLE);
				// Stops the file button from firing while the knob folds; upCtrl and foldFile make
				// it clickable again.
				imgbtn_file.setClickable(false);

			}

			public void onAnimationEnd(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}
		});
		anim_ctrl_fold.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				imgbtn_file.setVisibility(View.INVISIBLE);
				imgbtn_ctrlup.setVisibility(View.VISIBLE);
				anim_alphato1 = AnimationUtils.loadAnimation(
						FullscreenActivity.this, R.anim.alpha_to1); // 加载动画
				anim_alphato1.setFillAfter(true);
				frame_brush.setVisibility(View.VISIBLE);
				frame_color.setVisibility(View.VISIBLE);
				line_colorback.setVisibility(View.VISIBLE);
				line_colorback.startAnimation(anim_alphato1);
				imgbtn_color.setVisibility(View.VISIBLE);
				imgbtn_color.startAnimation(anim_alphato1);
				imgbtn_thickness.setVisibility(View.VISIBLE);
				imgbtn_thickness.startAnimation(anim_alphato1);
				img_cpbb.setVisibility(View.GONE);
				img_ctrl.setVisibility(View.GONE);
				img_slide.setVisibility(View.GONE);
				// Picks the icon from draw_current, which the tool handler set before calling
				// foldCtrl. For example, the rectangle button sets 4, which shows the rb icon.
				// Values outside 0 to 14 leave the previous background.
				switch (draw_current) {
				case 0:
					img_current.setBackgroundResource(R.drawable.tpb);
					break;
				case 1:
					img_current.setBackgroundResource(R.drawable.teb);
					break;
				case 2:
					img_current.setBackgroundResource(R.drawable.lb);
					break;
				case 3:
					img_current.setBackgroundResource(R.drawable.zlb);
					break;
				case 4:
					img_current.setBackgroundResource(R.drawable.rb);
					break;
				case 5:
					img_current.setBackgroundResource(R.drawable.cb);
					break;
				case 6:
					img_current.setBackgroundResource(R.drawable.blb);
					break;
				case 7:
					img_current.setBackgroundResource(R.drawable.pb);
					break;
				case 8:
					img_current.setBackgroundResource(R.drawable.u_move);
					break;
				case 9:
					img_current.setBackgroundResource(R.drawable.u_rotate);
					break;
				case 10:
					img_current.setBackgroundResource(R.drawable.u_scale);
					break;
				case 11:
					img_current.setBackgroundResource(R.drawable.du);
					break;
				case 12:
					img_current.setBackgroundResource(R.drawable.dele);
					break;
				case 13:
					img_current.setBackgroundResource(R.drawable.word_p);
					break;
				case 14:
					img_current.setBackgroundResource(R.drawable.fu);
					break;
				default:
				}
				img_current.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	/**
	 * Finishes the current multi-step tool. Status 12, which onDiscLine and onPolygon set, ends
	 * through PaintView.onConfirm; any other status ends through onClickOK.
	 */
	public void endUnitCtrl() {
		if (paintView.getStatus() == 12) {
			paintView.onConfirm();
		} else {
			paintView.onClickOK();
		}
	}

	/**
	 * Back-button click handler. A submenu ring (TOOL, SHAPE or OPERATE) swaps back to the head
	 * ring, and UCONTROL finishes the current tool and returns to the saved ring. In HEAD and
	 * BRUSH nothing changes apart from the image refresh at the end.
	 */
	public void onbackclick() {
		switch (M_STATUS) {
		case M_TOOL:
			anim_alphato1 = AnimationUtils.loadAnimation(FullscreenActivity.this,
					R.anim.alpha_to1); // 加载动画
			anim_alphato1.setFillAfter(true);
			anim_alphato0 = AnimationUtils.loadAnimation(FullscreenActivity.this,
					R.anim.alpha_to0); // 加载动画
			anim_alphato0.setFillAfter(true);
			line_btn.startAnimation(anim_alphato0);
			line_head.setVisibility(View.VISIBLE);
			line_tools.setVisibility(View.GONE);
			line_btn.startAnimation(anim_alphato1);
			M_STATUS = M_HEAD;
			break;
		case M_SHAPE:
			anim_alphato1 = AnimationUtils.loadAnimation(FullscreenActivity.this,
					R.anim.alpha_to1); // 加载动画
			anim_alphato1.setFillAfter(true);
			anim_alphato0 = AnimationUtils.loadAnimation(FullscreenActivity.this,
					R.anim.alpha_to0); // 加载动画
			anim_alphato0.setFillAfter(true);
			line_btn.startAnimation(anim_alphato0);
			line_head.setVisibility(View.VISIBLE);
			line_shape.setVisibility(View.GONE);
			line_btn.startAnimation(anim_alphato1);
			M_STATUS = M_HEAD;
			break;
		case M_OPERATE:
			anim_alphato1 = AnimationUtils.loadAnimation(FullscreenActivity.this,
					R.anim.alpha_to1); // 加载动画
			anim_alphato1.setFillAfter(true);
			anim_alphato0 = AnimationUtils.loadAnimation(FullscreenActivity.this,
					R.anim.alpha_to0); // 加载动画
			anim_alphato0.setFillAfter(true);
			line_btn.startAnimation(anim_alphato0);
			line_head.setVisibility(View.VISIBLE);
			line_operate.setVisibility(View.GONE);
			line_btn.startAnimation(anim_alphato1);
			// With nothing selected, the view goes back to status 4, the status onOperator sets,
			// and is redrawn.
			if(!paintView.isSelected()){
				paintView.setStatus(4);
				paintView.invalidate();
			}
			M_STATUS = M_HEAD;
			break;
		case M_UCONTROL:
			Log.i("back", "back");
			// The tool is finished before changeEndOK restores M_STATUS, so endUnitCtrl still sees
			// PaintView's status for the tool.
			endUnitCtrl();
			changeEndOK();
			break;
		}
		setBackbtnslidebyStatus();		
	}

	/**
	 * Sets the knob, centre and slide images for M_STATUS. The slide shows in HEAD, BRUSH and
	 * UCONTROL, where dragging the knob does something; it hides in the SHAPE, TOOL and OPERATE
	 * rings. M_FORBIDDEN_PAINT and 0 leave all three views as they are.
	 */
	public void setBackbtnslidebyStatus() {
		switch (M_STATUS) {
		case M_OPERATE:
			img_slide.setVisibility(View.GONE);
			img_ctrl.setBackgroundResource(R.drawable.cpa_bp);
			img_cpbb.setBackgroundResource(R.drawable.cpbb);
			break;
		case M_HEAD:
			img_slide.setVisibility(View.VISIBLE);
			img_ctrl.setBackgroundResource(R.drawable.cpam);
			img_cpbb.setBackgroundResource(R.drawable.move);
			break;
		case M_SHAPE:
			img_slide.setVisibility(View.GONE);
			img_ctrl.setBackgroundResource(R.drawable.cpa_bp);
			img_cpbb.setBackgroundResource(R.drawable.cpbb);
			break;
		case M_TOOL:
			img_slide.setVisibility(View.GONE);
			img_ctrl.setBackgroundResource(R.drawable.cpa_bp);
			img_cpbb.setBackgroundResource(R.drawable.cpbb);
			break;
		case M_BRUSH:
			img_slide.setVisibility(View.VISIBLE);
			img_ctrl.setBackgroundResource(R.drawable.cpam);
			img_cpbb.setBackgroundResource(R.drawable.move);
			break;
		case M_UCONTROL:
			img_slide.setVisibility(View.VISIBLE);
			img_ctrl.setBackgroundResource(R.drawable.cok);
			img_cpbb.setBackgroundResource(R.drawable.ok);
			break;
		}
	}

	/**
	 * Hides line_btn and the group of the current ring. For UCONTROL it hides the group of the
	 * ring that state was entered from.
	 */
	public void setbtnsGone() {
		anim_alphato0 = AnimationUtils.loadAnimation(FullscreenActivity.this,
				R.anim.alpha_to0); // 加载动画
		anim_alphato0.setFillAfter(true);
		line_btn.startAnimation(anim_alphato0);
		line_btn.setVisibility(View.GONE);
		switch (M_STATUS) {
		case M_TOOL:
			line_tools.setVisibility(View.GONE);
			break;
		case M_SHAPE:
			line_shape.setVisibility(View.GONE);
			break;
		case M_OPERATE:
			line_operate.setVisibility(View.GONE);
			break;
		case M_HEAD:
			line_head.setVisibility(View.GONE);
			break;
		case M_BRUSH:
			line_brush_panel.setVisibility(View.GONE);
			// Leaving the brush panel also ends brush mode, so the next raise shows the ring that
			// was active before the thickness button.
			M_STATUS = M_LAST_STATUS;
			break;
		case M_UCONTROL:
			switch (M_LAST_STATUS) {
			case M_OPERATE:
				line_operate.setVisibility(View.GONE);
				break;
			case M_SHAPE:
				line_shape.setVisibility(View.GONE);
				break;
			}
			break;
		}
	}

	/**
	 * Mirror of setbtnsGone: shows line_btn and the group for M_STATUS. In UCONTROL it shows the
	 * group it came from. Every path refreshes the knob images once.
	 */
	public void setbtnVisible() {
		line_btn.setVisibility(View.VISIBLE);
		anim_alphato1 = AnimationUtils.loadAnimation(FullscreenActivity.this,
				R.anim.alpha_to1); // 加载动画
		anim_alphato1.setFillAfter(true);
		line_btn.startAnimation(anim_alphato1);
		switch (M_STATUS) {
		case M_TOOL:
			line_tools.setVisibility(View.VISIBLE);
			break;
		case M_SHAPE:
			line_shape.setVisibility(View.VISIBLE);
			break;
		case M_OPERATE:
			line_operate.setVisibility(View.VISIBLE);
			break;
		case M_HEAD:
			line_head.setVisibility(View.VISIBLE);
			break;
		case M_BRUSH:
			line_brush_panel.setVisibility(View.VISIBLE);
			break;
		case M_UCONTROL:
			switch (M_LAST_STATUS) {
			case M_OPERATE:
				line_operate.setVisibility(View.VISIBLE);
				setBackbtnslidebyStatus();
				return;
			case M_SHAPE:
				line_shape.setVisibility(View.VISIBLE);
				setBackbtnslidebyStatus();
				return;
			}
			break;
		}
		setBackbtnslidebyStatus();
	}

	/**
	 * True only while the file panel is VISIBLE; it is set GONE when foldFile's slide ends.
	 */
	public boolean getFileStatus() {
		if(line_file.getVisibility() == View.VISIBLE)
			return true;
		else
			return false;
	}
	
	/**
	 * Closes the file panel. Painting is re-enabled and the knob is raised again, with its ring
	 * shown, while the panel slides out and is set GONE when the slide ends.
	 */
	public void foldFile() {
		setPaintEnable();
		imgbtn_file.setClickable(true);
		imgbtn_ctrlup.setClickable(true);
		upCtrl(0);
		anim_filein = AnimationUtils
				.loadAnimation(this, R.anim.translate_filein);
		line_file.startAnimation(anim_filein);
		anim_filein.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				line_file.setVisibility(View.GONE);
			}

			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * Lays out the knob, ring buttons, side controls and new-canvas fields for the hand mode: 1
	 * left, 2 centre, 3 right. Margins are in dp and converted with getpxBydp.
	 */
	public void setCtrlMode(int mode) {
		// ctrlimg, color, brush and btns get fresh params on each call, so their unset margins are
		// 0. The other params are read back from the views and keep any margins an earlier call
		// set, unless a case overwrites them. For a mode other than 1 to 3, the read-back params
		// stay as they were and the fresh ones use default gravity and zero margins.
		FrameLayout.LayoutParams ctrlimg_params = new FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams btnctrlback_params = (LinearLayout.LayoutParams) btn_ctrlback
				.getLayoutParams();
		LinearLayout.LayoutParams btnctrlfold_params = (LinearLayout.LayoutParams) btn_ctrlfold
				.getLayoutParams();
		FrameLayout.LayoutParams color_params = new FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		FrameLayout.LayoutParams brush_params = new FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		FrameLayout.LayoutParams ctrlup_params = (FrameLayout.LayoutParams) imgbtn_ctrlup
				.getLayoutParams();
		FrameLayout.LayoutParams current_params = (FrameLayout.LayoutParams) img_current
				.getLayoutParams();
		RelativeLayout.LayoutParams btns_params = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		FrameLayout.LayoutParams fill_params = (FrameLayout.LayoutParams) imgbtn_fill
				.getLayoutParams();
		FrameLayout.LayoutParams shape_params = (FrameLayout.LayoutParams) imgbtn_shape
				.getLayoutParams();
		FrameLayout.LayoutParams free_params = (FrameLayout.LayoutParams) imgbtn_free
				.getLayoutParams();
		FrameLayout.LayoutParams eraser_params = (FrameLayout.LayoutParams) imgbtn_ereaser
				.getLayoutParams();
		FrameLayout.LayoutParams operate_params = (FrameLayout.LayoutParams) imgbtn_operator
				.getLayoutParams();
		FrameLayout.LayoutParams umove_params = (FrameLayout.LayoutParams) imgbtn_umove
				.getLayoutParams();
		FrameLayout.LayoutParams urotate_params = (FrameLayout.LayoutParams) imgbtn_urotate
				.getLayoutParams();
		FrameLayout.LayoutParams uscale_params = (FrameLayout.LayoutParams) imgbtn_uscale
				.getLayoutParams();
		FrameLayout.LayoutParams ucopy_params = (FrameLayout.LayoutParams) imgbtn_ucopy
				.getLayoutParams();
		FrameLayout.LayoutParams udelete_params = (FrameLayout.LayoutParams) imgbtn_udelete
				.getLayoutParams();
		FrameLayout.LayoutParams line_params = (FrameLayout.LayoutParams) imgbtn_line
				.getLayoutParams();
		FrameLayout.LayoutParams disline_params = (FrameLayout.LayoutParams) imgbtn_disline
				.getLayoutParams();
		FrameLayout.LayoutParams rect_params = (FrameLayout.LayoutParams) imgbtn_rect
				.getLayoutParams();
		FrameLayout.LayoutParams circle_params = (FrameLayout.LayoutParams) imgbtn_circle
				.getLayoutParams();
		FrameLayout.LayoutParams bezier_params = (FrameLayout.LayoutParams) imgbtn_bezier
				.getLayoutParams();
		FrameLayout.LayoutParams poly_params = (FrameLayout.LayoutParams) imgbtn_poly
				.getLayoutParams();

		FrameLayout.LayoutParams canvasheight_params = (FrameLayout.LayoutParams) edit_height
				.getLayoutParams();
		FrameLayout.LayoutParams canvaswidth_params = (FrameLayout.LayoutParams) edit_width
				.getLayoutParams();
		FrameLayout.LayoutParams txtdu_params = (FrameLayout.LayoutParams) txt_du
				.getLayoutParams();
		FrameLayout.LayoutParams newcanvas_params = (FrameLayout.LayoutParams) imgbtn_new
				.getLayoutParams();
		FrameLayout.LayoutParams filename_params = (FrameLayout.LayoutParams) edit_filename
				.getLayoutParams();
		FrameLayout.LayoutParams savefile_params = (FrameLayout.LayoutParams) imgbtn_save
				.getLayoutParams();

		switch (mode) {
		case 1:
			// setChecked on a button that is not yet checked notifies the group's RadioListener,
			// which calls setCtrlMode and saveCtrlMode with the same mode. The nested call finds
			// the button already checked.
			rdbtn_left.setChecked(true);

			ctrlimg_params.bottomMargin = Math.round(getpxBydp(40));
			ctrlimg_params.leftMargin = Math.round(getpxBydp(20));
			ctrlimg_params.gravity = Gravity.LEFT;
			btnctrlback_params.leftMargin = Math.round(getpxBydp(55));
			btnctrlback_params.gravity = Gravity.LEFT;
			btnctrlfold_params.bottomMargin = Math.round(getpxBydp(100));
			btnctrlfold_params.leftMargin = Math.round(getpxBydp(45));
			btnctrlfold_params.gravity = Gravity.LEFT;
			color_params.bottomMargin = Math.round(getpxBydp(20));
			color_params.gravity = Gravity.BOTTOM | Gravity.CENTER;
			brush_params.bottomMargin = Math.round(getpxBydp(70));
			brush_params.gravity = Gravity.CENTER_HORIZONTAL;
			ctrlup_params.leftMargin = Math.round(getpxBydp(30));
			ctrlup_params.rightMargin = Math.round(getpxBydp(0));
			ctrlup_params.bottomMargin = Math.round(getpxBydp(0));
			ctrlup_params.gravity = Gravity.BOTTOM | Gravity.LEFT;
			current_params.leftMargin = Math.round(getpxBydp(65));
			current_params.rightMargin = Math.round(getpxBydp(0));
			current_params.bottomMargin = Math.round(getpxBydp(35));
			current_params.gravity = Gravity.LEFT;

			btns_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);
			btns_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
			btns_params.bottomMargin = Math.round(getpxBydp(40));
			// The negative margin places the ring group 35dp to the left of the parent's edge.
			btns_params.leftMargin = Math.round(getpxBydp(-35));
			fill_params.topMargin = Math.round(getpxBydp(0));
			fill_params.leftMargin = Math.round(getpxBydp(102.5f));
			shape_params.topMargin = Math.round(getpxBydp(30.0325f));
			shape_params.leftMargin = Math.round(getpxBydp(174.9675f));
			free_params.topMargin = Math.round(getpxBydp(102.5f));
			free_params.leftMargin = Math.round(getpxBydp(205));
			eraser_params.topMargin = Math.round(getpxBydp(174.9675f));
			eraser_params.leftMargin = Math.round(getpxBydp(174.9675f));
			operate_params.topMargin = Math.round(getpxBydp(205));
			operate_params.leftMargin = Math.round(getpxBydp(102.5f));
			umove_params.topMargin = Math.round(getpxBydp(0));
			umove_params.leftMargin = Math.round(getpxBydp(102.5f));
			urotate_params.topMargin = Math.round(getpxBydp(30.0325f));
			urotate_params.leftMargin = Math.round(getpxBydp(174.9675f));
			uscale_params.topMargin = Math.round(getpxBydp(102.5f));
			uscale_params.leftMargin = Math.round(getpxBydp(205));
			ucopy_params.topMargin = Math.round(getpxBydp(174.9675f));
			ucopy_params.leftMargin = Math.round(getpxBydp(174.9675f));
			udelete_params.topMargin = Math.round(getpxBydp(205));
			udelete_params.leftMargin = Math.round(getpxBydp(102.5f));
			line_params.topMargin = Math.round(getpxBydp(0));
			line_params.leftMargin = Math.round(getpxBydp(102.5f));
			disline_params.topMargin = Math.round(getpxBydp(19.5775f));
			disline_params.leftMargin = Math.round(getpxBydp(162.77f));
			rect_params.topMargin = Math.round(getpxBydp(70.8275f));
			rect_params.leftMargin = Math.round(getpxBydp(203.625f));
			circle_params.topMargin = Math.round(getpxBydp(134.1725f));
			circle_params.leftMargin = Math.round(getpxBydp(203.625f));
			bezier_params.topMargin = Math.round(getpxBydp(185.4225f));
			bezier_params.leftMargin = Math.round(getpxBydp(162.77f));
			poly_params.topMargin = Math.round(getpxBydp(205));
			poly_params.leftMargin = Math.round(getpxBydp(102.5f));

			// The new-canvas width and height fields are mirrored to the side opposite the knob;
			// modes 2 and 3 place them the same way.
			canvasheight_params.rightMargin = 0;
			canvasheight_params.gravity = Gravity.RIGHT;
			txtdu_params.rightMargin = Math.round(getpxBydp(104));
			txtdu_params.topMargin = Math.round(getpxBydp(10));
			txtdu_params.gravity = Gravity.RIGHT;
			canvaswidth_params.rightMargin = Math.round(getpxBydp(130));
			canvaswidth_params.gravity = Gravity.RIGHT;
			newcanvas_params.leftMargin = 0;
			newcanvas_params.gravity = Gravity.LEFT;
			filename_params.gravity = Gravity.RIGHT;
			savefile_params.gravity = Gravity.LEFT;
			break;
		case 2:
			rdbtn_mid.setChecked(true);
			ctrlimg_params.bottomMargin = Math.round(getpxBydp(0));
			ctrlimg_params.rightMargin = Math.round(getpxBydp(0));
			ctrlimg_params.leftMargin = Math.round(getpxBydp(0));
			ctrlimg_params.gravity = Gravity.CENTER_HORIZONTAL;
			btnctrlback_params.bottomMargin = Math.round(getpxBydp(0));
			btnctrlback_params.rightMargin = Math.round(getpxBydp(0));
			btnctrlback_params.leftMargin = Math.round(getpxBydp(0));
			btnctrlback_params.gravity = Gravity.CENTER_HORIZONTAL;
			btnctrlfold_params.bottomMargin = Math.round(getpxBydp(60));
			btnctrlfold_params.rightMargin = Math.round(getpxBydp(0));
			btnctrlfold_params.leftMargin = Math.round(getpxBydp(0));
			btnctrlfold_params.gravity = Gravity.CENTER_HORIZONTAL;
			color_params.bottomMargin = Math.round(getpxBydp(20));
			color_params.leftMargin = Math.round(getpxBydp(30));
			color_params.gravity = Gravity.BOTTOM | Gravity.LEFT;
			brush_params.bottomMargin = Math.round(getpxBydp(20));
			brush_params.rightMargin = Math.round(getpxBydp(30));
			brush_params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			ctrlup_params.leftMargin = Math.round(getpxBydp(0));
			ctrlup_params.rightMargin = Math.round(getpxBydp(0));
			ctrlup_params.bottomMargin = Math.round(getpxBydp(0));
			ctrlup_params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			current_params.leftMargin = Math.round(getpxBydp(0));
			current_params.rightMargin = Math.round(getpxBydp(0));
			current_params.bottomMargin = Math.round(getpxBydp(35));
			current_params.gravity = Gravity.CENTER_HORIZONTAL;
			btns_params.addRule(RelativeLayout.CENTER_HORIZONTAL,
					RelativeLayout.TRUE);
			btns_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
			btns_params.bottomMargin = Math.round(getpxBydp(0));
			btns_params.rightMargin = Math.round(getpxBydp(0));
			fill_params.leftMargin = Math.round(getpxBydp(0));
			fill_params.topMargin = Math.round(getpxBydp(102.5f));
			shape_params.leftMargin = Math.round(getpxBydp(30.0325f));
			shape_params.topMargin = Math.round(getpxBydp(30.0325f));
			free_params.leftMargin = Math.round(getpxBydp(102.5f));
			free_params.topMargin = Math.round(getpxBydp(0));
			eraser_params.leftMargin = Math.round(getpxBydp(174.9675f));
			eraser_params.topMargin = Math.round(getpxBydp(30.0325f));
			operate_params.leftMargin = Math.round(getpxBydp(205));
			operate_params.topMargin = Math.round(getpxBydp(102.5f));
			umove_params.leftMargin = Math.round(getpxBydp(0));
			umove_params.topMargin = Math.round(getpxBydp(102.5f));
			urotate_params.leftMargin = Math.round(getpxBydp(30.0325f));
			urotate_params.topMargin = Math.round(getpxBydp(30.0325f));
			uscale_params.leftMargin = Math.round(getpxBydp(102.5f));
			uscale_params.topMargin = Math.round(getpxBydp(0));
			ucopy_params.leftMargin = Math.round(getpxBydp(174.9675f));
			ucopy_params.topMargin = Math.round(getpxBydp(30.0325f));
			udelete_params.leftMargin = Math.round(getpxBydp(205));
			udelete_params.topMargin = Math.round(getpxBydp(102.5f));
			line_params.leftMargin = Math.round(getpxBydp(0));
			line_params.topMargin = Math.round(getpxBydp(102.5f));
			disline_params.leftMargin = Math.round(getpxBydp(19.5775f));
			disline_params.topMargin = Math.round(getpxBydp(42.23f));
			rect_params.leftMargin = Math.round(getpxBydp(70.8275f));
			rect_params.topMargin = Math.round(getpxBydp(1.375f));
			circle_params.leftMargin = Math.round(getpxBydp(134.1725f));
			circle_params.topMargin = Math.round(getpxBydp(1.375f));
			bezier_params.leftMargin = Math.round(getpxBydp(185.4225f));
			bezier_params.topMargin = Math.round(getpxBydp(42.23f));
			poly_params.leftMargin = Math.round(getpxBydp(205));
			poly_params.topMargin = Math.round(getpxBydp(102.5f));

			canvasheight_params.leftMargin = 0;
			canvasheight_params.gravity = Gravity.LEFT;
			txtdu_params.leftMargin = Math.round(getpxBydp(104));
			txtdu_params.topMargin = Math.round(getpxBydp(10));
			txtdu_params.gravity = Gravity.LEFT;
			canvaswidth_params.leftMargin = Math.round(getpxBydp(130));
			canvaswidth_params.gravity = Gravity.LEFT;
			newcanvas_params.rightMargin = 0;
			newcanvas_params.gravity = Gravity.RIGHT;
			filename_params.gravity = Gravity.LEFT;
			savefile_params.gravity = Gravity.RIGHT;
			break;
		case 3:
			rdbtn_right.setChecked(true);
			ctrlimg_params.bottomMargin = Math.round(getpxBydp(40));
			ctrlimg_params.rightMargin = Math.round(getpxBydp(20));
			ctrlimg_params.gravity = Gravity.RIGHT;
			btnctrlback_params.rightMargin = Math.round(getpxBydp(55));
			btnctrlback_params.gravity = Gravity.RIGHT;
			btnctrlfold_params.bottomMargin = Math.round(getpxBydp(100));
			btnctrlfold_params.rightMargin = Math.round(getpxBydp(45));
			btnctrlfold_params.gravity = Gravity.RIGHT;
			color_params.bottomMargin = Math.round(getpxBydp(20));
			color_params.leftMargin = Math.round(getpxBydp(0));
			color_params.gravity = Gravity.BOTTOM | Gravity.CENTER;
			brush_params.bottomMargin = Math.round(getpxBydp(70));
			brush_params.rightMargin = Math.round(getpxBydp(0));
			brush_params.gravity = Gravity.CENTER_HORIZONTAL;
			ctrlup_params.leftMargin = Math.round(getpxBydp(0));
			ctrlup_params.rightMargin = Math.round(getpxBydp(30));
			ctrlup_params.bottomMargin = Math.round(getpxBydp(0));
			ctrlup_params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			current_params.leftMargin = Math.round(getpxBydp(0));
			current_params.rightMargin = Math.round(getpxBydp(65));
			current_params.bottomMargin = Math.round(getpxBydp(35));
			current_params.gravity = Gravity.RIGHT;
			btns_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			btns_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
			btns_params.bottomMargin = Math.round(getpxBydp(40));
			btns_params.rightMargin = Math.round(getpxBydp(65));
			fill_params.topMargin = Math.round(getpxBydp(0));
			fill_params.leftMargin = Math.round(getpxBydp(102.5f));
			shape_params.topMargin = Math.round(getpxBydp(30.0325f));
			shape_params.leftMargin = Math.round(getpxBydp(30.0325f));
			free_params.topMargin = Math.round(getpxBydp(102.5f));
			free_params.leftMargin = Math.round(getpxBydp(0));
			eraser_params.topMargin = Math.round(getpxBydp(174.9675f));
			eraser_params.leftMargin = Math.round(getpxBydp(30.0325f));
			operate_params.topMargin = Math.round(getpxBydp(205));
			operate_params.leftMargin = Math.round(getpxBydp(102.5f));
			umove_params.topMargin = Math.round(getpxBydp(0));
			umove_params.leftMargin = Math.round(getpxBydp(102.5f));
			urotate_params.topMargin = Math.round(getpxBydp(30.0325f));
			urotate_params.leftMargin = Math.round(getpxBydp(30.0325f));
			uscale_params.topMargin = Math.round(getpxBydp(102.5f));
			uscale_params.leftMargin = Math.round(getpxBydp(0));
			ucopy_params.topMargin = Math.round(getpxBydp(174.9675f));
			ucopy_params.leftMargin = Math.round(getpxBydp(30.0325f));
			udelete_params.topMargin = Math.round(getpxBydp(205));
			udelete_params.leftMargin = Math.round(getpxBydp(102.5f));
			line_params.topMargin = Math.round(getpxBydp(0));
			line_params.leftMargin = Math.round(getpxBydp(102.5f));
			disline_params.topMargin = Math.round(getpxBydp(19.5775f));
			disline_params.leftMargin = Math.round(getpxBydp(42.23f));
			rect_params.topMargin = Math.round(getpxBydp(70.8275f));
			rect_params.leftMargin = Math.round(getpxBydp(1.375f));
			circle_params.topMargin = Math.round(getpxBydp(134.1725f));
			circle_params.leftMargin = Math.round(getpxBydp(1.375f));
			bezier_params.topMargin = Math.round(getpxBydp(185.4225f));
			bezier_params.leftMargin = Math.round(getpxBydp(42.23f));
			poly_params.topMargin = Math.round(getpxBydp(205));
			poly_params.leftMargin = Math.round(getpxBydp(102.5f));
			canvasheight_params.leftMargin = 0;
			canvasheight_params.gravity = Gravity.LEFT;
			txtdu_params.leftMargin = Math.round(getpxBydp(104));
			txtdu_params.topMargin = Math.round(getpxBydp(10));
			txtdu_params.gravity = Gravity.LEFT;
			canvaswidth_params.leftMargin = Math.round(getpxBydp(130));
			canvaswidth_params.gravity = Gravity.LEFT;
			newcanvas_params.rightMargin = 0;
			newcanvas_params.gravity = Gravity.RIGHT;
			filename_params.gravity = Gravity.LEFT;
			savefile_params.gravity = Gravity.RIGHT;
			break;
		}

		// Nothing changes on screen until these setLayoutParams calls, which also make the
		// read-back params take effect.
		frame_ctrlimg.setLayoutParams(ctrlimg_params);
		btn_ctrlback.setLayoutParams(btnctrlback_params);
		btn_ctrlfold.setLayoutParams(btnctrlfold_params);
		frame_color.setLayoutParams(color_params);
		frame_brush.setLayoutParams(brush_params);
		imgbtn_ctrlup.setLayoutParams(ctrlup_params);
		img_current.setLayoutParams(current_params);
		line_btn.setLayoutParams(btns_params);
		imgbtn_fill.setLayoutParams(fill_params);
		imgbtn_shape.setLayoutParams(shape_params);
		imgbtn_free.setLayoutParams(free_params);
		imgbtn_ereaser.setLayoutParams(eraser_params);
		imgbtn_operator.setLayoutParams(operate_params);
		imgbtn_umove.setLayoutParams(umove_params);
		imgbtn_urotate.setLayoutParams(urotate_params);
		imgbtn_uscale.setLayoutParams(uscale_params);
		imgbtn_ucopy.setLayoutParams(ucopy_params);
		imgbtn_udelete.setLayoutParams(udelete_params);
		imgbtn_line.setLayoutParams(line_params);
		imgbtn_disline.setLayoutParams(disline_params);
		imgbtn_rect.setLayoutParams(rect_params);
		imgbtn_circle.setLayoutParams(circle_params);
		imgbtn_bezier.setLayoutParams(bezier_params);
		imgbtn_poly.setLayoutParams(poly_params);

		edit_width.setLayoutParams(canvaswidth_params);
		edit_height.setLayoutParams(canvasheight_params);
		txt_du.setLayoutParams(txtdu_params);
		imgbtn_new.setLayoutParams(newcanvas_params);
		edit_filename.setLayoutParams(filename_params);
		imgbtn_save.setLayoutParams(savefile_params);
	}

	/**
	 * Maps the checked radio id to a mode. An id that matches none of the three buttons, such as
	 * -1 after the check is cleared, gives mode 2.
	 */
	class RadioListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int mode = 2;
			switch (checkedId) {
			case R.id.rdbtn_left:
				mode = 1;
				break;
			case R.id.rdbtn_mid:
				mode = 2;
				break;
			case R.id.rdbtn_right:
				mode = 3;
				break;
			}
			setCtrlMode(mode);
			saveCtrlMode(mode);
		}

	}

	/**
	 * Stores the mode as a string. commit writes synchronously, so the value is stored before the
	 * next getCtrlMode reads it.
	 */
	public void saveCtrlMode(int mode) {
		SharedPreferences settings = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(CTRLMODE, mode + "");
		editor.commit();
	}

	/**
	 * Turns the stored string back into 1, 2 or 3. Any other stored text gives 2 and is left as it
	 * is.
	 */
	public int getCtrlMode() {
		int mode = 2;
		SharedPreferences mySharedPreferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, Activity.MODE_WORLD_READABLE);
		String mResultStr = mySharedPreferences.getString(CTRLMODE, "");
		if (mResultStr.equalsIgnoreCase("1")){
			Log.i("1", "1");
			mode = 1;
		}
		if (mResultStr.equalsIgnoreCase("2")){
			Log.i("2", "2");
			mode = 2;
		}
		if (mResultStr.equalsIgnoreCase("3")){
			Log.i("3", "3");
			mode = 3;
		}
		// No value saved yet, on the first run: 2 is returned and also written, so later starts
		// find it.
		if (mResultStr.equalsIgnoreCase("")) {
			Log.i("nullnullnullnullnullnullnullnullnullnull", "nullnullnullnullnullnull");
			mode = 2;
			saveCtrlMode(mode);
		}
		return mode;
	}

	/**
	 * Opens the media picker for an image with request code 1. The result comes back in
	 * onActivityResult.
	 */
	private void onLoad() {
		Intent choosePictureIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(choosePictureIntent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Uri imageFileUri = data.getData();
			BitmapFactory.Options bmFactoryOptions = new BitmapFactory.Options();
			int canvasHeight = paintView.getHeight(); // 画布高度
			int canvasWidth = paintView.getWidth(); // 画布宽度

			// With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight. The
			// stream is consumed by this pass, so the second decode opens a new one.
			bmFactoryOptions.inJustDecodeBounds = true;
			try (InputStream in = getContentResolver().openInputStream(imageFileUri)) {
				BitmapFactory.decodeStream(in, null, bmFactoryOptions);
			} catch (IOException e) {
				e.printStackTrace();
			}

			int bw = bmFactoryOptions.outWidth; // 导入的图片的宽度
			int bh = bmFactoryOptions.outHeight; // 导入的图片的高度

			bmFactoryOptions.inJustDecodeBounds = false;

			Log.e("canvasW", "" + canvasWidth);
			Log.e("canvasH", "" + canvasHeight);
			paintView.resetView();
			// An image that fits the canvas loads at full size. Otherwise the larger ratio, in
			// integer division, picks the side, and the sample size is that side over half the
			// canvas side. Example: a 4000x3000 image on a 1080x1920 canvas gives ratios 3 and 1,
			// so 4000 / 540 = 7. A result of 0 is raised to 1.
			if (bw <= canvasWidth && bh <= canvasHeight) {
				bmFactoryOptions.inSampleSize = 1;
			} else {
				double sampleSize = 0;
				if (bw / canvasWidth > bh / canvasHeight) {
					sampleSize = bw / (canvasWidth / 2);
				} else {
					sampleSize = bh / (canvasHeight / 2);
				}
				if (sampleSize <= 0)
					sampleSize = 1;
				bmFactoryOptions.inSampleSize = (int) sampleSize;
			}
			// decode bitmap file and add to PaintView
			bmFactoryOptions.inJustDecodeBounds = false;
			// The second pass decodes the actual pixels and hands the bitmap to PaintView.
			try (InputStream in = getContentResolver().openInputStream(imageFileUri)) {
				Bitmap bitmap = BitmapFactory.decodeStream(in, null, bmFactoryOptions);
				paintView.drawBitmap(bitmap);
				paintView.invalidate();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * An empty name shows a toast and saves nothing. Otherwise the save runs on a SaveTask.
	 */
	private void onSave() {
		String fileName = edit_filename.getText().toString();
		if (fileName.equals("")) {
			Toast.makeText(this, R.string.nonefilename, Toast.LENGTH_LONG)
					.show();
		} else {
			SaveTask task = new SaveTask(fileName);
			task.execute();
		}
	}

	/**
	 * Writes the canvas as a PNG off the UI thread while a progress dialog is shown. saved is set
	 * in doInBackground and read in onPostExecute on the UI thread.
	 */
	class SaveTask extends AsyncTask<Void, Integer, Void> {
		String fileName;
		ProgressDialog pd;
		boolean saved = false;

		public SaveTask(String fileName) {
			this.fileName = fileName;
			pd = new ProgressDialog(FullscreenActivity.this);
			pd.setMessage(getString(R.string.save));
		}

		@Override
		protected void onPreExecute() {
			pd.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected Void doInBackground(Void... params) {
			File f = null;
			// Copies the canvas bitmap, fills the copy with white and draws the canvas over it, so
			// transparent areas are saved as white.
			Bitmap saveBitmap = Bitmap.createBitmap(paintView.getmBitmap());
			Canvas c = new Canvas(saveBitmap);
			c.drawColor(Color.WHITE);
			c.drawBitmap(paintView.getmBitmap(), 0, 0, null);
			if (saveBitmap == null) {
				Toast.makeText(FullscreenActivity.this, R.string.nocanvas,
						Toast.LENGTH_LONG).show();
			} else {
				// Files go in a DrawBorad folder at the root of external storage, which is created
				// when it does not exist.
				File dir = new File(Environment.getExternalStorageDirectory(),
						"DrawBorad");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				try {
					// The typed name plus .png. A file with the same name is overwritten, because
					// FileOutputStream truncates it.
					f = new File(dir, fileName + ".png");
					BufferedOutputStream out = new BufferedOutputStream(
							new FileOutputStream(f));
					try {
						// PNG is lossless, and Bitmap.compress ignores the quality argument for
						// it.
						saveBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
						out.flush();
					} finally {
						out.close();
					}
					saved = true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				String path = f.getAbsolutePath();
				// Tells the media scanner about the new file, so gallery apps can list it.
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.parse("file://" + path)));

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog is closed before either result toast. After a successful save, the name
			// field is cleared.
			pd.dismiss();
			if (!saved) {
				// Nothing was written; the name stays for another try.
				Toast.makeText(FullscreenActivity.this, R.string.savefail, Toast.LENGTH_LONG)
						.show();
				return;
			}
			Toast.makeText(FullscreenActivity.this, R.string.savesuccess, Toast.LENGTH_LONG)
					.show();
			edit_filename.setText("");
		}

	}

	/**
	 * Hides the soft keyboard that the file-name and size fields may have opened.
	 */
	public void closeInput() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * Sets PaintView's status field directly and redraws; the unit tools below work the same way
	 * with 5 to 9. The knob's onTouch reads this field: 6 for rotate and 7 for scale.
	 */
	private void onFill() {
		paintView.currentStatus = 11;
		paintView.invalidate();
	}

	private void onUdelete() {
		paintView.currentStatus = 9;
		paintView.invalidate();
	}

	private void onUcopy() {
		paintView.currentStatus = 8;
		paintView.invalidate();
	}

	/**
	 * Status 7 makes knob drags call PaintView.onScale.
	 */
	private void onUscale() {
		paintView.currentStatus = 7;
		paintView.invalidate();
	}

	/**
	 * Status 6 makes knob drags call PaintView.onRotate.
	 */
	private void onUrotate() {
		paintView.currentStatus = 6;
		paintView.invalidate();
	}

	private void onUmove() {
		paintView.currentStatus = 5;
		paintView.invalidate();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// 捕获back键
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			final AlertDialog isExit = new AlertDialog.Builder(this)
					.create();
			isExit.setTitle(getString(R.string.tip));
			isExit.setMessage(getString(R.string.exit));
			isExit.setButton(getString(R.string.confirm), backlistener);
			isExit.setButton2(getString(R.string.cancel), backlistener);
			isExit.show();
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Redo and undo run only when PaintView reports a step is available, so pressing a key
			// at either end of the history does nothing.
			if (paintView.canRedo()) {
				paintView.redo();
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (paintView.canUndo()) {
				paintView.undo();
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;

	}

	/**
	 * Builds the canvas. It has no check for an existing view, so onCreate only calls it while
	 * paintView is null.
	 */
	private void init(int w, int h) {
		initPaintView(w, h);
	}

	/**
	 * Creates the canvas at w by h pixels with a 3dp stroke and eraser, builds its paint, and adds
	 * it to the paintview container.
	 */
	private void initPaintView(int w, int h) {
		paintView = new PaintView(this, w, h);
		paintView.setSize(getpxBydp(3));
		paintView.setmEraserSize((int) getpxBydp(3));
		paintView.createNewPaint();
		rela_main = (RelativeLayout) findViewById(R.id.paintview);
		rela_main.addView(paintView);
	}

	class buttonListener implements View.OnClickListener, View.OnTouchListener,
			View.OnLongClickListener {
		/**
		 * Handles the knob's drag and the press feedback of the back and fold buttons. The knob
		 * responds only while it is raised, that is while the folded tool icon is not visible.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.img_cpa:
				if (img_current.getVisibility() != View.VISIBLE) {
					// The knob's centre is taken as 75dp from the view's top-left corner, and
					// touch points are measured from it. At density 2 the radius is 150, so a
					// touch at (200, 150) becomes (50, 0).
					float radius = density * 75;
					double k1 = 0, k2 = 0;
					if (event.getAction() == MotionEvent.ACTION_UP) {
					}
					// On down, both points are set to the touch point, so the first move measures
					// from where the finger landed.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						Ro_x1 = (int) event.getX() - radius;
						Ro_y1 = (int) event.getY() - radius;
						Ro_x2 = Ro_x1;
						Ro_y2 = Ro_y1;
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						Ro_x1 = Ro_x2;
						Ro_y1 = Ro_y2;
						Ro_x2 = (int) event.getX() - radius;
						Ro_y2 = (int) event.getY() - radius;
						Point pa, pb, pc;

						// k1 and k2 are the slopes of the lines from the centre to the previous
						// and current points, and their difference gives the direction of turn.
						// When either x is 0 they stay 0, so that step changes nothing.
						if (Ro_x1 != 0 && Ro_x2 != 0) {
							k1 = Ro_y1 / Ro_x1;
							k2 = Ro_y2 / Ro_x2;
						}
						pa = new Point(Ro_x1, Ro_y1);
						pb = new Point(Ro_x2, Ro_y2);
						pc = new Point(0, 0);
						// am is the value Angle gives for the previous point, the current point
						// and the centre. It is the step size used below.
						Angle angle = new Angle(pa, pb, pc);

						double am = angle.getAngle();
						if (M_STATUS == M_BRUSH) {
							// Points on opposite sides of the vertical axis are skipped, so
							// crossing it changes nothing.
							if ((Ro_x1 > 0 && Ro_x2 > 0)
									|| (Ro_x1 < 0 && Ro_x2 < 0)) {
								if (k1 - k2 > 0) {
									if (Brushangel - am >= 12)
										Brushangel = Brushangel - am;
								} else if (k1 - k2 < 0) {
									if (Brushangel + am <= 360)
										Brushangel = Brushangel + am;
								}
							}
							// Brushangel / 12 rounded gives the thickness. Example: Brushangel 36
							// + am 6 = 42, and 42 / 12 = 3.5 rounds to 4, so PaintView gets 4dp in
							// pixels and the indicator is redrawn.
							brush = (int) Math.round(Brushangel / 12);
							paintView.setSize(getpxBydp(brush));
							paintView
									.setmEraserSize((int) getpxBydp(brush));
							paintView.createNewPaint();
							setBrushbyThickness(brush);
						} else {
							// Zoom has reached zero, so the rest of this touch is skipped. The
							// break leaves the switch on the view id, and onTouch returns true.
							if (ZoomResult == 0)
								break;
							switch (paintView.currentStatus) {
							case 6:
								// 修改为每次旋转视为360、
								if ((Ro_x1 > 0 && Ro_x2 > 0)
										|| (Ro_x1 < 0 && Ro_x2 < 0)) {
									if (k1 - k2 > 0) {
										if (rotateZoom - am >= 0)
											rotateZoom = -360;
									} else if (k1 - k2 < 0) {
										rotateZoom = 360;
									}
								}
								// Each qualifying move sets rotateZoom to 360 or, when its guard
								// holds, to -360. onRotate therefore gets +1 or -1 per move
								// instead of an accumulated angle, and 1/360 before any such move.
								rotateScale = rotateZoom / 360;
								paintView.onRotate((float) rotateScale);
								break;
							case 7:
								if ((Ro_x1 > 0 && Ro_x2 > 0)
										|| (Ro_x1 < 0 && Ro_x2 < 0)) {
									if (k1 - k2 > 0) {
										if (Zoom - am >= -360)
											Scale = 0.994;
									} else if (k1 - k2 < 0) {
										if (Zoom + am <= 360)
											Scale = 1.005;
									}
								}
								// Scale stays at the last step chosen, 0.994 or 1.005, and is
								// passed on every move. Before any qualifying move it is 1.
								paintView.onScale((float) Scale);
								paintView.invalidate();
								break;
							default:
								Log.e("aab", "aab");
								if ((Ro_x1 > 0 && Ro_x2 > 0)
										|| (Ro_x1 < 0 && Ro_x2 < 0)) {
									if (k1 - k2 > 0) {
										if (scaleZoom - am > 0)
											scaleZoom = scaleZoom - am;
									} else if (k1 - k2 < 0) {
										scaleZoom = scaleZoom + am;
										Log.v("zoom2", Zoom + "");
									}
								}
								// Accumulated zoom. scaleZoom 360 gives 1.0; a further turn with
								// am 90 gives 450 / 360 = 1.25. Turns that would make scaleZoom 0
								// or less are ignored.
								ZoomResult = scaleZoom / 360;
								paintView.setScale((float) ZoomResult);
								paintView.invalidate();

							}

						}
					}
				}
				break;
			case R.id.btn_ctrl_back:
				// Pressing back in HEAD or BRUSH also starts canvas movement through onMove;
				// releasing stops it through stopMove.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					switch (M_STATUS) {
					case M_HEAD:
					case M_BRUSH:
						img_ctrl.setBackgroundResource(R.drawable.cpam_mp);
						onMove();
						break;
					case M_SHAPE:
					case M_OPERATE:
						img_ctrl.setBackgroundResource(R.drawable.cpa);
						break;
					case M_UCONTROL:
						img_ctrl.setBackgroundResource(R.drawable.cok_op);
						break;
					}
					// Returning false lets the view go on to its click and long-click handling.
					return false;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					switch (M_STATUS) {
					case M_HEAD:
					case M_BRUSH:
						img_ctrl.setBackgroundResource(R.drawable.cpam);
						stopMove();
						break;
					case M_SHAPE:
					case M_OPERATE:
						img_ctrl.setBackgroundResource(R.drawable.cpa_bp);
						break;
					case M_UCONTROL:
						img_ctrl.setBackgroundResource(R.drawable.cok);
						break;
					}
					// Still 1 means no long click came during this press. In HEAD or BRUSH, a
					// short press resets the canvas view and zoom, and scaleZoom is reset to 360
					// to match.
					if (backbtn_longclick == 1) {
						if ((M_STATUS == M_HEAD || M_STATUS == M_BRUSH)) {
							Log.e("shortshortshortshort",
									"shortshortshortshortshort");
							paintView.resetView();
							scaleZoom = 360;
							paintView.setPhoneStart();
							paintView.invalidate();
						}
					}
					if (backbtn_longclick == 0) {
						Log.e("longlonglonglonglong",
								"longlonglonglonglong");
					}
					// The flag is reset on every release, so the next press starts as a short
					// press.
					backbtn_longclick = 1;
					return false;
				}
				break;
			case R.id.btn_ctrl_fold:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					switch (M_STATUS) {
					case M_HEAD:
					case M_BRUSH:
						img_ctrl.setBackgroundResource(R.drawable.cpam_hp);
						break;
					case M_SHAPE:
					case M_OPERATE:
						img_ctrl.setBackgroundResource(R.drawable.cpa_fp);
						break;
					case M_UCONTROL:
						img_ctrl.setBackgroundResource(R.drawable.cok_fp);
						break;
					}
					return false;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					switch (M_STATUS) {
					case M_HEAD:
					case M_BRUSH:
						img_ctrl.setBackgroundResource(R.drawable.cpam);
						break;
					case M_SHAPE:
					case M_OPERATE:
						img_ctrl.setBackgroundResource(R.drawable.cpa_bp);
						break;
					case M_UCONTROL:
						img_ctrl.setBackgroundResource(R.drawable.cok);
						break;
					}
					return false;
				}
				break;
			}
			// Knob touches and all other actions, such as move, return true and stop here, so the
			// knob itself gets no click.
			return true;

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ctrl_back:
				onbackclick();
				break;
			case R.id.btn_ctrl_fold:
				// In UCONTROL the knob stays up until the tool is finished with back.
				if (M_STATUS != M_UCONTROL)
					foldCtrl();
				break;
			case R.id.imgbtn_ctrl_up:
			case R.id.imgbtn_current:
				// The knob stays folded while the palette or file panel is open.
				if (line_color.getVisibility() == View.VISIBLE)
					break;
				if (line_file.getVisibility() == View.VISIBLE)
					break;
				upCtrl(0);
				break;
			case R.id.imgbtn_bb:
				// The file panel cannot open during a multi-step tool or while the palette is
				// open.
				if (M_STATUS == M_UCONTROL)
					break;
				if (line_color.getVisibility() == View.VISIBLE)
					break;
				// The raise button and painting are disabled until foldFile runs. The knob folds
				// as the panel slides in.
				imgbtn_ctrlup.setClickable(false);
				setPaintForbidden();
				foldCtrl();
				anim_fileout = AnimationUtils.loadAnimation(
						FullscreenActivity.this, R.anim.translate_fileout);
				anim_fileout.setFillAfter(true);
				line_file.setVisibility(View.VISIBLE);
				setscroll();
				line_file.startAnimation(anim_fileout);
				anim_fileout.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}
				});
				break;
			case R.id.imgbtn_thickness:
				if (line_color.getVisibility() == View.VISIBLE)
					break;
				if (line_file.getVisibility() == View.VISIBLE)
					break;
				// Remembers the current ring so that folding the brush panel returns to it. The
				// raise then shows the brush panel, and knob drags change thickness.
				M_LAST_STATUS = M_STATUS;
				M_STATUS = M_BRUSH;
				upCtrl(0);
				break;
			case R.id.imgbtn_color:
				if (line_file.getVisibility() == View.VISIBLE)
					break;
				// Toggles the palette. Opening it forbids painting, and closing it restores the
				// saved state; choosing a colour also closes it through changeColor.
				switch (line_color.getVisibility()) {
				case View.VISIBLE:
					closeColorLine();
					setPaintEnable();
					break;
				case View.GONE:
					setPaintForbidden();
					line_color.setVisibility(View.VISIBLE);
					break;
				}
				break;
			case R.id.confirm:
				onConfirm();
				break;

			// Each palette cell passes its own background, so its colour comes from the layout and
			// not from code.
			case R.id.imgbtn_c11:
				changeColor(imgbtn_c11.getBackground());
				break;
			case R.id.imgbtn_c12:
				changeColor(imgbtn_c12.getBackground());
				break;
			case R.id.imgbtn_c13:
				changeColor(imgbtn_c13.getBackground());
				break;
			case R.id.imgbtn_c14:
				changeColor(imgbtn_c14.getBackground());
				break;
			case R.id.imgbtn_c15:
				changeColor(imgbtn_c15.getBackground());
				break;
			case R.id.imgbtn_c16:
				changeColor(imgbtn_c16.getBackground());
				break;
			case R.id.imgbtn_c17:
				changeColor(imgbtn_c17.getBackground());
				break;
			case R.id.imgbtn_c18:
				changeColor(imgbtn_c18.getBackground());
				break;
			case R.id.imgbtn_c19:
				changeColor(imgbtn_c19.getBackground());
				break;
			case R.id.imgbtn_c110:
				changeColor(imgbtn_c110.getBackground());
				break;
			case R.id.imgbtn_c111:
				changeColor(imgbtn_c111.getBackground());
				break;
			case R.id.imgbtn_c112:
				changeColor(imgbtn_c112.getBackground());
				break;
			case R.id.imgbtn_c113:
				changeColor(imgbtn_c113.getBackground());
				break;
			case R.id.imgbtn_c114:
				changeColor(imgbtn_c114.getBackground());
				break;
			case R.id.imgbtn_c115:
				changeColor(imgbtn_c115.getBackground());
				break;
			case R.id.imgbtn_c116:
				changeColor(imgbtn_c116.getBackground());
				break;
			case R.id.imgbtn_c117:
				changeColor(imgbtn_c117.getBackground());
				break;
			case R.id.imgbtn_c118:
				changeColor(imgbtn_c118.getBackground());
				break;
			case R.id.imgbtn_c21:
				changeColor(imgbtn_c21.getBackground());
				break;
			case R.id.imgbtn_c22:
				changeColor(imgbtn_c22.getBackground());
				break;
			case R.id.imgbtn_c23:
				changeColor(imgbtn_c23.getBackground());
				break;
			case R.id.imgbtn_c24:
				changeColor(imgbtn_c24.getBackground());
				break;
			case R.id.imgbtn_c25:
				changeColor(imgbtn_c25.getBackground());
				break;
			case R.id.imgbtn_c26:
				changeColor(imgbtn_c26.getBackground());
				break;
			case R.id.imgbtn_c27:
				changeColor(imgbtn_c27.getBackground());
				break;
			case R.id.imgbtn_c28:
				changeColor(imgbtn_c28.getBackground());
				break;
			case R.id.imgbtn_c29:
				changeColor(imgbtn_c29.getBackground());
				break;
			case R.id.imgbtn_c210:
				changeColor(imgbtn_c210.getBackground());
				break;
			case R.id.imgbtn_c211:
				changeColor(imgbtn_c211.getBackground());
				break;
			case R.id.imgbtn_c212:
				changeColor(imgbtn_c212.getBackground());
				break;
			case R.id.imgbtn_c213:
				changeColor(imgbtn_c213.getBackground());
				break;
			case R.id.imgbtn_c214:
				changeColor(imgbtn_c214.getBackground());
				break;
			case R.id.imgbtn_c215:
				changeColor(imgbtn_c215.getBackground());
				break;
			case R.id.imgbtn_c216:
				changeColor(imgbtn_c216.getBackground());
				break;
			case R.id.imgbtn_c217:
				changeColor(imgbtn_c217.getBackground());
				break;
			case R.id.imgbtn_c218:
				changeColor(imgbtn_c218.getBackground());
				break;
			case R.id.imgbtn_c31:
				changeColor(imgbtn_c31.getBackground());
				break;
			case R.id.imgbtn_c32:
				changeColor(imgbtn_c32.getBackground());
				break;
			case R.id.imgbtn_c33:
				changeColor(imgbtn_c33.getBackground());
				break;
			case R.id.imgbtn_c34:
				changeColor(imgbtn_c34.getBackground());
				break;
			case R.id.imgbtn_c35:
				changeColor(imgbtn_c35.getBackground());
				break;
			case R.id.imgbtn_c36:
				changeColor(imgbtn_c36.getBackground());
				break;
			case R.id.imgbtn_c37:
				changeColor(imgbtn_c37.getBackground());
				break;
			case R.id.imgbtn_c38:
				changeColor(imgbtn_c38.getBackground());
				break;
			case R.id.imgbtn_c39:
				changeColor(imgbtn_c39.getBackground());
				break;
			case R.id.imgbtn_c310:
				changeColor(imgbtn_c310.getBackground());
				break;
			case R.id.imgbtn_c311:
				changeColor(imgbtn_c311.getBackground());
				break;
			case R.id.imgbtn_c312:
				changeColor(imgbtn_c312.getBackground());
				break;
			case R.id.imgbtn_c313:
				changeColor(imgbtn_c313.getBackground());
				break;
			case R.id.imgbtn_c314:
				changeColor(imgbtn_c314.getBackground());
				break;
			case R.id.imgbtn_c315:
				changeColor(imgbtn_c315.getBackground());
				break;
			case R.id.imgbtn_c316:
				changeColor(imgbtn_c316.getBackground());
				break;
			case R.id.imgbtn_c317:
				changeColor(imgbtn_c317.getBackground());
				break;
			case R.id.imgbtn_c318:
				changeColor(imgbtn_c318.getBackground());
				break;
			case R.id.imgbtn_c41:
				changeColor(imgbtn_c41.getBackground());
				break;
			case R.id.imgbtn_c42:
				changeColor(imgbtn_c42.getBackground());
				break;
			case R.id.imgbtn_c43:
				changeColor(imgbtn_c43.getBackground());
				break;
			case R.id.imgbtn_c44:
				changeColor(imgbtn_c44.getBackground());
				break;
			case R.id.imgbtn_c45:
				changeColor(imgbtn_c45.getBackground());
				break;
			case R.id.imgbtn_c46:
				changeColor(imgbtn_c46.getBackground());
				break;
			case R.id.imgbtn_c47:
				changeColor(imgbtn_c47.getBackground());
				break;
			case R.id.imgbtn_c48:
				changeColor(imgbtn_c48.getBackground());
				break;
			case R.id.imgbtn_c49:
				changeColor(imgbtn_c49.getBackground());
				break;
			case R.id.imgbtn_c410:
				changeColor(imgbtn_c410.getBackground());
				break;
			case R.id.imgbtn_c411:
				changeColor(imgbtn_c411.getBackground());
				break;
			case R.id.imgbtn_c412:
				changeColor(imgbtn_c412.getBackground());
				break;
			case R.id.imgbtn_c413:
				changeColor(imgbtn_c413.getBackground());
				break;
			case R.id.imgbtn_c414:
				changeColor(imgbtn_c414.getBackground());
				break;
			case R.id.imgbtn_c415:
				changeColor(imgbtn_c415.getBackground());
				break;
			case R.id.imgbtn_c416:
				changeColor(imgbtn_c416.getBackground());
				break;
			case R.id.imgbtn_c417:
				changeColor(imgbtn_c417.getBackground());
				break;
			case R.id.imgbtn_c418:
				changeColor(imgbtn_c418.getBackground());
				break;
			case R.id.imgbtn_c51:
				changeColor(imgbtn_c51.getBackground());
				break;
			case R.id.imgbtn_c52:
				changeColor(imgbtn_c52.getBackground());
				break;
			case R.id.imgbtn_c53:
				changeColor(imgbtn_c53.getBackground());
				break;
			case R.id.imgbtn_c54:
				changeColor(imgbtn_c54.getBackground());
				break;
			case R.id.imgbtn_c55:
				changeColor(imgbtn_c55.getBackground());
				break;
			case R.id.imgbtn_c56:
				changeColor(imgbtn_c56.getBackground());
				break;
			case R.id.imgbtn_c57:
				changeColor(imgbtn_c57.getBackground());
				break;
			case R.id.imgbtn_c58:
				changeColor(imgbtn_c58.getBackground());
				break;
			case R.id.imgbtn_c59:
				changeColor(imgbtn_c59.getBackground());
				break;
			case R.id.imgbtn_c510:
				changeColor(imgbtn_c510.getBackground());
				break;
			case R.id.imgbtn_c511:
				changeColor(imgbtn_c511.getBackground());
				break;
			case R.id.imgbtn_c512:
				changeColor(imgbtn_c512.getBackground());
				break;
			case R.id.imgbtn_c513:
				changeColor(imgbtn_c513.getBackground());
				break;
			case R.id.imgbtn_c514:
				changeColor(imgbtn_c514.getBackground());
				break;
			case R.id.imgbtn_c515:
				changeColor(imgbtn_c515.getBackground());
				break;
			case R.id.imgbtn_c516:
				changeColor(imgbtn_c516.getBackground());
				break;
			case R.id.imgbtn_c517:
				changeColor(imgbtn_c517.getBackground());
				break;
			case R.id.imgbtn_c518:
				changeColor(imgbtn_c518.getBackground());
				break;
			case R.id.imgbtn_file_fold:
				foldFile();
				break;
			case R.id.imgbtn_newfile:
				// The new view starts with a 3dp stroke, so the thickness indicator, the knob's
				// Brushangel, colour and tool icon are reset to match it.
				onSizeChanged();
				foldFile();
				Brushangel = 36;
				setBrushbyThickness(3);
				changeColor(imgbtn_c11.getBackground());
				img_current.setBackgroundResource(R.drawable.tpb);
				draw_current = 0;
				closeInput();
				break;
			case R.id.imgbtn_savefile:
				// onSave reads the name before the panel folds. The field is cleared only after a
				// successful save, so a failed save keeps the name.
				onSave();
				foldFile();
				closeInput();
				break;
			case R.id.imgbtn_help:
				// Clears the canvas before leaving. Unlike the gallery's guide item, this finishes
				// the activity.
				paintView.clean();
				Intent mIntent = new Intent();
				mIntent.setClass(FullscreenActivity.this,
						GuideActivity.class);
				startActivity(mIntent);
				finish();
				break;
			case R.id.imgbtn_fill:
				// Fill selects icon 14 and status 11 and folds the knob right away, with no
				// submenu.
				draw_current = 14;
				onFill();
				foldCtrl();
				break;
			case R.id.imgbtn_tsb:
				// Swaps the head ring for the shape ring and updates the knob images for M_SHAPE.
				img_slide.setVisibility(View.GONE);
				anim_alphato1 = AnimationUtils.loadAnimation(
						FullscreenActivity.this, R.anim.alpha_to1); // 加载动画
				anim_alphato1.setFillAfter(true);
				anim_alphato0 = AnimationUtils.loadAnimation(
						FullscreenActivity.this, R.anim.alpha_to0); // 加载动画
				anim_alphato0.setFillAfter(true);
				line_btn.startAnimation(anim_alphato0);
				line_head.setVisibility(View.GONE);
				line_shape.setVisibility(View.VISIBLE);
				line_btn.startAnimation(anim_alphato1);
				M_STATUS = M_SHAPE;
				setBackbtnslidebyStatus();
				break;
			case R.id.imgbtn_zlb:
				// Disc line does not fold the knob. onDiscLine enters UCONTROL, and back ends the
				// tool.
				draw_current = 3;
				onDiscLine();
				break;

			case R.id.imgbtn_tpb:
				// Single-step tools set the icon index, fold the knob, then configure PaintView.
				// foldCtrl picks the icon only when its animation ends, well after draw_current is
				// set.
				draw_current = 0;
				foldCtrl();
				onFree();
				break;
			case R.id.imgbtn_teb:
				draw_current = 1;
				foldCtrl();
				onEraser();
				break;
			case R.id.imgbtn_lb:
				draw_current = 2;
				foldCtrl();
				onLine();
				break;
			case R.id.imgbtn_rb:
				draw_current = 4;
				foldCtrl();
				onRect();
				break;
			case R.id.imgbtn_cb:
				draw_current = 5;
				foldCtrl();
				onCircle();
				break;
			case R.id.imgbtn_blb:
				draw_current = 6;
				foldCtrl();
				onBezier();
				break;
			case R.id.imgbtn_pb:
				draw_current = 7;
				onPolygon();
				break;
			case R.id.imgbtn_word:
				// Only the icon index changes; PaintView is not told about this tool here.
				draw_current = 13;
				break;
			case R.id.imgbtn_tpub:
				img_slide.setVisibility(View.GONE);
				// PaintView gets status 4 and the operate ring replaces the head ring.
				onOperator();
				anim_alphato1 = AnimationUtils.loadAnimation(
						FullscreenActivity.this, R.anim.alpha_to1); // 加载动画
				anim_alphato1.setFillAfter(true);
				anim_alphato0 = AnimationUtils.loadAnimation(
						FullscreenActivity.this, R.anim.alpha_to0); // 加载动画
				anim_alphato0.setFillAfter(true);
				line_btn.startAnimation(anim_alphato0);
				line_head.setVisibility(View.GONE);
				line_operate.setVisibility(View.VISIBLE);
				line_btn.startAnimation(anim_alphato1);
				M_STATUS = M_OPERATE;
				setBackbtnslidebyStatus();
				break;

			case R.id.imgbtn_umove:
				// Unit tools fold the knob. The slide shows only for rotate and scale, the two
				// tools that the knob drags drive through currentStatus 6 and 7.
				foldCtrl();
				img_slide.setVisibility(View.GONE);
				draw_current = 8;
				onUmove();
				break;
			case R.id.imgbtn_urotate:
				foldCtrl();
				img_slide.setVisibility(View.VISIBLE);
				draw_current = 9;
				onUrotate();
				break;
			case R.id.imgbtn_uscale:
				foldCtrl();
				img_slide.setVisibility(View.VISIBLE);
				draw_current = 10;
				onUscale();
				break;
			case R.id.imgbtn_ucopy:
				foldCtrl();
				img_slide.setVisibility(View.GONE);
				draw_current = 11;
				onUcopy();
				break;
			case R.id.imgbtn_udelete:
				foldCtrl();
				img_slide.setVisibility(View.GONE);
				draw_current = 12;
				onUdelete();
				break;
			case R.id.screenconfirm:
				onScreenConfirm();
				break;
			}

		}

		@Override
		public boolean onLongClick(View v) {
			if (v.getId() == R.id.btn_ctrl_back) {
				backbtn_longclick = 0;
			}
			return false;
		}

	}

	/**
	 * Status 2 while the back button is held in HEAD or BRUSH. setPhoneStart runs first, before
	 * the status and redraw.
	 */
	private void onMove() {
		paintView.setPhoneStart();
		paintView.setStatus(2);
		paintView.invalidate();
	}

	/**
	 * Ends canvas movement. Status returns to 1, the move listener is removed and reset, and the
	 * gravity sensor is registered again.
	 */
	private void stopMove() {
		paintView.setStatus(1);
		paintView.unregisteCanvasMoveListenr();
		paintView.resetCanvasMoveListener();
		paintView.registerGravitySensor();
		paintView.invalidate();
	}

	private void onOperator() {
		paintView.setStatus(4);
		paintView.invalidate();
	}

	/**
	 * Shape tools share one pattern: set the shape type, painter type 1 and status 1, then call
	 * createNewPaint after those setters.
	 */
	private void onLine() {
		paintView.setCurrentShapType(2);
		paintView.setCurrentPainterType(1);
		paintView.setStatus(1);
		paintView.createNewPaint();
	}

	/**
	 * Hides the confirm button after PaintView confirms.
	 */
	private void onConfirm() {
		paintView.onConfirm();
		confirm.setVisibility(View.INVISIBLE);
	}

	/**
	 * Multi-step tools use status 12, so endUnitCtrl ends them through onConfirm. changetoOK
	 * switches the knob to UCONTROL, and setbtnsGone then hides the ring it came from.
	 */
	private void onDiscLine() {
		paintView.setCurrentShapType(5);
		paintView.setCurrentPainterType(1);
		paintView.setStatus(12);
		paintView.createNewPaint();
		changetoOK();
		setbtnsGone();
	}

	private void onPolygon() {
		paintView.setCurrentShapType(6);
		paintView.setCurrentPainterType(1);
		paintView.setStatus(12);
		paintView.createNewPaint();
		changetoOK();
		setbtnsGone();
	}

	/**
	 * Bezier sets the painter type before the shape type and uses status 13.
	 */
	private void onBezier() {
		paintView.setCurrentPainterType(3);
		paintView.setCurrentShapType(7);
		paintView.setStatus(13);
		paintView.createNewPaint();
	}

	private void onRect() {
		paintView.setCurrentShapType(3);
		paintView.setCurrentPainterType(1);
		paintView.setStatus(1);
		paintView.createNewPaint();
	}

	private void onCircle() {
		paintView.setCurrentShapType(4);
		paintView.setCurrentPainterType(1);
		paintView.setStatus(1);
		paintView.createNewPaint();
	}

	/**
	 * The eraser keeps the previous shape type and changes only the painter type and status.
	 */
	private void onEraser() {
		paintView.setCurrentPainterType(2);
		paintView.setStatus(1);
		paintView.createNewPaint();
	}

	private void onFree() {
		paintView.setCurrentShapType(1);
		paintView.setCurrentPainterType(1);
		paintView.setStatus(1);
		paintView.createNewPaint();
		paintView.invalidate();
	}

	/**
	 * Uses the typed size only when both fields are filled in, neither is 0 and neither is over
	 * 2048; otherwise the display size is used. Example: 1200 and 800 give a 1200x800 canvas,
	 * while 3000 by 800 falls back to the screen.
	 */
	private void onSizeChanged() {
		if (edit_height.getText().toString().equals("")
				|| edit_width.getText().toString().equals("")
				|| Integer.parseInt(edit_height.getText().toString()) > 2048
				|| Integer.parseInt(edit_width.getText().toString()) > 2048
				|| Integer.parseInt(edit_height.getText().toString()) == 0
				|| Integer.parseInt(edit_width.getText().toString()) == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;
			height = dm.heightPixels;
		} else {
			width = Integer.valueOf(edit_width.getText().toString());
			height = Integer.valueOf(edit_height.getText().toString());
		}
		// The old canvas is removed from the container and cleaned before the reference is
		// dropped, so only one PaintView stays in the container.
		if (paintView != null) {
			rela_main.removeView(paintView);
			paintView.clean();
			paintView = null;
			System.gc();
		}
		paintView = new PaintView(this, width, height);
		rela_main.addView(paintView);
		// The new canvas gets the same 3dp stroke and eraser as in initPaintView. The caller
		// resets the thickness indicator to match.
		paintView.setSize(getpxBydp(3));
		paintView.setmEraserSize((int) getpxBydp(3));
		paintView.createNewPaint();
		if (paintView != null) {
			Toast.makeText(this, "新建成功", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * An empty width field selects the display size; otherwise both fields are parsed as the
	 * canvas size. The canvas is built through init and the dialog is closed.
	 */
	private void onScreenConfirm() {
		if (wEdit.getText().toString().equals("")) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;
			height = dm.heightPixels;
		} else {
			width = Integer.valueOf(wEdit.getText().toString());
			height = Integer.valueOf(hEdit.getText().toString());
		}
		init(width, height);
		alertDialog.cancel();
	}

}
