/*
 * Implements the drawing board as a custom view: committed drawing lives in an off-screen bitmap
 * mBitmap drawn through mCanvas, while paintStack keeps each committed item as a Selectable so it
 * can be selected again, and a bounded undo/redo stack stores cloned snapshots of that set. Touch
 * events are routed by the integer currentStatus: they start a new stroke or shape, collect
 * polygon or Bezier taps, select an item to copy, move, erase or remove, or run a flood fill on a
 * background task. Each committed change adds to paintStack and pushes a snapshot; undo and redo
 * wipe the bitmap and repaint it from a snapshot. Accelerometer and gyroscope listeners detect a
 * shake that asks to clear the board, pan the whole view, or nudge the selected item.
 * onSizeChanged must run before any drawing or fill, because it creates the bitmap, the pixel
 * buffer and the control-point icon.
 */
package com.bralaria.sse.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bralaria.sse.drawboard.FullscreenActivity;
import com.bralaria.sse.drawboard.R;
import com.bralaria.sse.interfaces.Paintinterface;
import com.bralaria.sse.interfaces.Selectable;
import com.bralaria.sse.interfaces.ShapesInterface;
import com.bralaria.sse.math.Point;
import com.bralaria.sse.paint.Bezier;
import com.bralaria.sse.paint.Eraser;
import com.bralaria.sse.paint.SolidPaint;
import com.bralaria.sse.shapes.BitmapDraw;
import com.bralaria.sse.shapes.Circle;
import com.bralaria.sse.shapes.DiscLine;
import com.bralaria.sse.shapes.Fill;
import com.bralaria.sse.shapes.Line;
import com.bralaria.sse.shapes.Rectengle;
import com.bralaria.sse.shapes.Shapes;
import com.bralaria.sse.shapes.freeLine;
import com.bralaria.sse.utils.FloodFill;
import com.bralaria.sse.utils.UndoInf;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Stack;

public class PaintView extends View {
    /**
     * 主Activity
     */
    private FullscreenActivity mainActivity;
    /**
     * 自定义控件的画布和Bitmap
     */
    private Canvas mCanvas = null;
    /**
     * Converted through the activity's getpxBydp in the sized constructor, then subtracted from
     * the given width and height to get cWidth and cHeight.
     */
    public int distanceOfScreenAndView;
     /**
      * Control-point icon, made square by scalePicture with a side of one twentieth of the screen
      * width; it is drawn centred on polygon taps, on live touch points and on the corners of the
      * selected item.
      */
     Bitmap cbitmap;
    /**
     * 画布是否已创建
     */
    private boolean canvasIsCreated = false;
    /**
     * 用于控制发送对话框信息
     */
    private boolean isMsgSend = false;
    /**
     * 自定义控件的宽高
     */
    private int cWidth = -1,
            cHeight = -1;
    /**
     * 当前的画图方式
     */
    private Paintinterface mPaint = null;
    /**
     * Currently selected item; non-null means a selection is active, and onDraw, onTouchEvent,
     * pixelListener, onRotate, onScale and onClickOK all act on it.
     */
    private Selectable sPaint = null;
    /**
     * 撤销/重做栈
     */
    private paintPadUndoStack mUndoStack = null;
    /**
     * 多边形的边数
     */
    private int polytimes = 0;
    /**
     * Counts touch-downs in status 13: a fresh paint is built when the count is 0, and the curve
     * is committed on the lift where the count has reached 4, after which it is reset to 0.
     */
    private int bezierNum;
    /**
     * Set true on a status-12 tap and cleared again by onConfirm.
     */
    private boolean isPolyClick = false;

    /**
     * Orientation state for calculateOrientation: numCanvasSensorHasRecived counts the first three
     * calls, which are skipped; on the next call the current roll and pitch are stored as the
     * reference while isPhoneRotated is false, and setPhoneStart clears that flag so a new
     * reference is taken.
     */
    private boolean isPhoneRotated = false;
    private int numCanvasSensorHasRecived = 0;
    private float phoneStartX = 0;
    private float phoneStartY = 0;
    /**
     * Hold the values array of the last accepted accelerometer and magnetic-field event; the
     * listener assigns event.values to them by reference, and getRotationMatrix reads both.
     */
    private float[] accelerometerValues = new float[3];
    private float[] magneticFieldValues = new float[3];


    /**
     * Scratch buffer for the flood fill. getPixels in FillTask writes mBitmapWidth * mBitmapHeight
     * ints into it, so onSizeChanged makes it as large as the bitmap.
     */
    private int[] pixels;
    /**
     * Integer mode that decides what touches, drawing and the sensor listeners do; set from
     * outside by setStatus and changed here, e.g. to 4 when a selection tap hits nothing and back
     * to 1 after onConfirm. lastStatus starts equal to it, at 1.
     */
    public int currentStatus = 1;
    public int lastStatus = currentStatus;
    /**
     * Backing bitmap of mCanvas; every committed stroke, fill or moved item is drawn into it, and
     * onDraw copies it to the screen first.
     */
    private Bitmap mBitmap = null;
    int scanNum = 0;
    /**
     * 控件的宽高
     */
    private int mBitmapWidth = 0, mBitmapHeight = 0;

    /**
     * 背景色
     */
    private int mBackGroundColor = Color.WHITE;

    /**
     * 当前可供设置的绘制类型和相关变量
     */
    private Paint mBitmapPaint = null;
    /**
     * Pen colour, pen size and eraser size only take effect when createNewPaint next builds a
     * paint object.
     */
    private int mPenColor = Color.BLACK;
    private float mPenSize = 0;
    private int mEraserSize = 1;
    /**
     * Shape code read by setShape (1 to 6, 8 and 9 are accepted) and paint code read by
     * createNewPaint; both are normalised by their setters.
     */
    private int mCurrentShapeType = 0;
    private ShapesInterface mCurrentShape = null;
    int mPaintType = 1;
    private Paint.Style mStyle = Paint.Style.STROKE;
    /**
     * 缓存的大小
     */
    private int mStackedSize = 50;
    /**
     * Set false at the start of every touch event and true only at the end of ACTION_UP; onDraw
     * shows live previews only while it is false.
     */
    private boolean isTouchUp = false;
    /**
     * 拖拽，旋转
     */
    private float totalDx = 0;//x方向平移的距离
    /**
     * totalDx and totalDy are the whole-view pan built up by mySensorListener and applied as view
     * translation in onDraw; dx and dy are that listener's integrated gyroscope readings.
     */
    private float totalDy = 0;
    private float dx = 0;
    private float dy = 0;
    /**
     * Shifted by calculateOrientation in steps of 6 when the phone tilts more than 7 degrees from
     * its reference.
     */
    private float canvasTranslateX = 0;
    private float canvasTranslateY = 0;
    /**
     * Applied in onDraw as the view's scale around the bitmap centre; setScale changes it and
     * resetView puts it back to 1.
     */
    private float scale = 1f;
    /**
     * 传感器
     */
    private SensorManager sm;
    private Sensor sensor;
    private Sensor aSensor;
    private Sensor mSensor;
    private Sensor gravitySensor;
    private SensorEventListener gravitySensorListener;
    private SensorEventListener canvasTranslateListener;
    private SensorEventListener mySensorListener;
    private SensorEventListener pixelListener;
    /**
     * timestamp is the previous event time for mySensorListener and canvasTranslateListener;
     * ptimestamp is written by all three of canvasTranslateListener, mySensorListener and
     * pixelListener, so their 0.3 s windows interact; grivatyTimestamp throttles the shake
     * listener.
     */
    private long timestamp;
    private long ptimestamp;
    private long grivatyTimestamp;
    /**
     * Integrated gyroscope readings used by pixelListener to nudge the selection; they are reset
     * to 0 whenever a moved item is committed.
     */
    private float pdx = 0;
    private float pdy = 0;
    /**
     * Converts nanosecond sensor timestamps to seconds: a gap of 300,000,000 ns times NS2S is 0.3
     * s.
     */
    private static final float NS2S = 1.0f / 1000000000.0f;
    /**
     * Gyroscope rates whose magnitude is 0.15 or less (rad/s) are treated as noise and not
     * integrated.
     */
    private static final float SENSOR_TORLERATE = 0.15f;
    /**
     * Committed items in insertion order. Selection takes the first item that reports a hit,
     * snapshots clone the whole set, and adding an item that is already present leaves it where it
     * was.
     */
    private LinkedHashSet<Selectable> paintStack = new LinkedHashSet<Selectable>();
    /**
     * Vertices tapped in status 12; while the current shape is a DiscLine each one is drawn as an
     * icon, and onConfirm clears them.
     */
    private ArrayList<Float> discX = new ArrayList<Float>();
    private ArrayList<Float> discY = new ArrayList<Float>();
    /**
     * Touch-up points appended on each status-13 lift.
     */
    private ArrayList<Float> beX = new ArrayList<Float>();
    private ArrayList<Float> beY = new ArrayList<Float>();
    /**
     * Set true by onClickOK; while it is false onDraw keeps drawing the selected item's move
     * preview in statuses 6, 7 and 10.
     */
    public boolean isOk = false;


    /**
     * Bound to the looper of the thread that builds the view, so the shake listener's message is
     * handled there; message 1 vibrates once for 500 ms, with no delay and no repeat (-1), then
     * opens the clear-board dialog.
     */
    Handler handler = new Handler() {
      public void handleMessage(Message msg){
          super.handleMessage(msg);
          switch (msg.what) {
              case 1:
                  mainActivity.vibrator.vibrate(new long[]{0,500},-1);
                  showDialog();
                  break;

              default:
                  break;
          }
      }
    };

    /**
     * Both inflation constructors run init only; the sensor fields and mainActivity stay null
     * unless the sized constructor is used.
     */
    public PaintView(Context context,AttributeSet attrs) {
        super(context,attrs);
        init();
    }
    public PaintView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs, defStyle);
        init();
    }

   /**
    * Builds a view of fixed size: context must be a FullscreenActivity, otherwise the cast throws.
    * Example: if the converted margin is 40 px and w=1080, h=1920, onMeasure reports 1040 by 1880.
    * Only the shake listener is registered here; the other listeners are registered later by
    * touches, onDraw or the activity.
    */
   public PaintView(Context context, int w, int h) {
        this(context,null);
       Log.e("ww",""+w);
       Log.e("hh",""+h);
        mainActivity = ((FullscreenActivity) context);
        distanceOfScreenAndView = (int)mainActivity.getpxBydp(distanceOfScreenAndView);
       cWidth = w-distanceOfScreenAndView;
       cHeight = h - distanceOfScreenAndView;

        sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // gravitySensor and aSensor both ask for the accelerometer; sensor is the gyroscope used
        // by the pan and nudge listeners, mSensor the magnetometer.
        sensor = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        aSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensor = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        gravitySensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Shake detector: a low-pass filter with alpha 0.8 tracks gravity, which is subtracted to
        // leave linear acceleration. Example: with a gravity estimate of 0 on x, a reading of 20
        // gives gravity 0.8*0+0.2*20=4 and x=16, above the threshold of 15, so the clear dialog is
        // requested.
        gravitySensorListener= new SensorEventListener() {
            float[] gravity = new float[3];
            @Override
            public void onSensorChanged(SensorEvent event) {
               float[] values = event.values;
                float x = values[0];
                float y = values[1];
                float z = values[2];
                float deltaX = 0;
                float deltaY = 0;
                float deltaZ = 0;
                // Drops events that come within 0.15 s of the last accepted one; the first event
                // always passes because grivatyTimestamp starts at 0.
                if ((event.timestamp - grivatyTimestamp) * NS2S > 0.15)
                    grivatyTimestamp = event.timestamp;
                else
                    return;
                final float alpha = 0.8f;
                gravity[0] = alpha * gravity[0] + (1 - alpha) * x;
                gravity[1] = alpha * gravity[1] + (1 - alpha) * y;
                gravity[2] = alpha * gravity[2] + (1 - alpha) * z;
                x-= gravity[0];
                y -= gravity[1];
                z -= gravity[2];

                int medumValue =15;
                if(Math.abs(x)>medumValue){
                    deltaX=x;
                }
                if (Math.abs(y) > medumValue) {
                    deltaY=y;
                }
                if(Math.abs(z) >medumValue) {
                    deltaZ = z;
                }

                // Any axis above 15 counts as a shake: panning stops, and isMsgSend lets only one
                // message through until a dialog button sets it back to false.
                if ((Math.abs(deltaX) > medumValue) || (Math.abs(deltaY) > medumValue) || (Math.abs(deltaZ) > medumValue)) {
                    unregisteCanvasMoveListenr();
                    Message msg = new Message();
                    msg.what = 1;
                    if(isMsgSend == false){
                        isMsgSend = true;
                        handler.sendMessage(msg);
                    }
                } else {
                    return ;
                }

            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        sm.registerListener(gravitySensorListener,gravitySensor,SensorManager.SENSOR_DELAY_UI);
        // An event more than 0.3 s after ptimestamp only moves ptimestamp forward; otherwise, once
        // timestamp is nonzero, the reading is stored by sensor type. Every event then updates
        // timestamp and runs calculateOrientation.
        canvasTranslateListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if ((event.timestamp - ptimestamp) * NS2S > 0.3) {
                    ptimestamp = event.timestamp;
                } else {
                    if (timestamp == 0) {
                    } else {
                        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                            magneticFieldValues = event.values;
                        }
                        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                            accelerometerValues = event.values;
                        }
                    }
                }
                timestamp = event.timestamp;
                calculateOrientation();
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        // Pans the whole view from the gyroscope: each rate above the tolerance is multiplied by
        // dT and 100 and summed, x-axis rate into dy and y-axis rate into dx. Example: 1 rad/s
        // over 0.02 s adds 2, so with limit 20 the eleventh such event pushes dy past 20 and every
        // later event adds distance to totalDy. dx and dy do not decay; resetCanvasMoveListener or
        // resetView zero them.
        mySensorListener = new SensorEventListener() {
            int distance = 10;
            int limit=10;

            @Override
            public void onSensorChanged(SensorEvent event) {
                // Integration only happens for events within 0.3 s of ptimestamp; an event past
                // that window just moves ptimestamp forward and adds nothing.
                if ((event.timestamp - ptimestamp) * NS2S > 0.3) {
                    ptimestamp = event.timestamp;
                } else {
                    if (timestamp == 0) {
                    } else {
                        float dT = (event.timestamp - timestamp) * NS2S;
                        // In status 1 the listener switches to a higher threshold (20) and a
                        // smaller step (5); being fields of this listener, these values remain
                        // after the status changes.
                        if (currentStatus == 1 ) {
                            limit=20;
                             distance = 5;
                        }
                        if (Math.abs(event.values[0]) > SENSOR_TORLERATE) {
                            Log.e("dx", "" + dx);
                            Log.e("dy", "" + dy);
                            dy += event.values[0] * dT * 100;
                        }
                        if (Math.abs(event.values[1]) > SENSOR_TORLERATE) {
                            dx += event.values[1] * dT * 100;
                        }
                    }
                }
                timestamp = event.timestamp;
                if (dx > limit) {
                    totalDx += distance;
                } else if (dx < -limit) {
                    totalDx -= distance;
                }
                if (dy < -limit) {
                    totalDy -= distance;
                } else if (dy > limit) {
                    totalDy += distance;
                }
                invalidate();
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        // Nudges the selected item from the gyroscope. ptimestamp is updated on every event, so dT
        // is the gap to the previous event of any listener that wrote it. In status 5 or 8, each
        // axis moves 7 px in the sign of the sum once its magnitude passes 7, else 0: pdx=9 gives
        // distanceX=7, pdx=-3 gives 0.
        pixelListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                int distanceX = 0;
                int distanceY =0;
                if ((event.timestamp - ptimestamp) * NS2S > 0.3) {
                    ptimestamp = event.timestamp;
                } else {
                    if (ptimestamp == 0) {
                    } else {
                        float dT = (event.timestamp - ptimestamp) * NS2S;
                        if (Math.abs(event.values[0]) > SENSOR_TORLERATE) {
                            pdy += event.values[0] * dT * 100;
                        }
                        if (Math.abs(event.values[1]) > SENSOR_TORLERATE) {
                            pdx += event.values[1] * dT * 100;
                        }
                    }
                }
                ptimestamp = event.timestamp;
                if((currentStatus == 5||currentStatus == 8) && sPaint != null){
                    if (pdx > 7) {
                        distanceX = 7;
                    } else if (pdx < -7) {
                        distanceX = -7;
                    }
                    if (pdy < -7) {
                        distanceY = -7;
                    } else if (pdy > 7) {
                        distanceY = 7;
                    }
                     sPaint.onTranslationMove(distanceX, distanceY);
                    invalidate();
                }
            }
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
    }

    /**
     * Builds a rotation matrix from the stored accelerometer and magnetic readings; getOrientation
     * returns azimuth, pitch and roll in radians, and only pitch and roll are turned into degrees.
     * Example: with a reference roll of 2 degrees, a roll of 10 gives a difference of 8, above 7,
     * so canvasTranslateX grows by 6.
     */
    private void calculateOrientation() {
        float[] values = new float[3];
        float[] R = new float[9];
        int limit =7;
        int distance =6;
        SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticFieldValues);
        SensorManager.getOrientation(R, values);
        values[1] = (float) Math.toDegrees(values[1]);
        values[2] = (float) Math.toDegrees(values[2]);
        // Skips the first three calls so the readings can settle; onDraw in status 2 sets the
        // counter back to 0, which restarts this warm-up.
        if (numCanvasSensorHasRecived == 3) {
                if (isPhoneRotated == false) {
                    phoneStartX = values[2];
                    phoneStartY = values[1];
                    Log.e("psx", "" + phoneStartX);
                    Log.e("psy",""+phoneStartY);
                    isPhoneRotated = true;
                }
                if (isPhoneRotated == true) {
                    if(values[2] - phoneStartX<-limit){
                        canvasTranslateX -=distance;
                         Log.e("111",""+(values[2] - phoneStartX));
                    }else if(values[2] - phoneStartX<-limit*2){
                        canvasTranslateX -=8;
                        Log.e("111",""+(values[2] - phoneStartX));
                    }else if(values[2] - phoneStartX>limit){
                        canvasTranslateX+=distance;
                    }else if(values[2] - phoneStartX>14){
                        canvasTranslateX+=8;
                    }if(values[1] - phoneStartY<-limit  ){
                        canvasTranslateY +=distance;
                    }else if(values[1] - phoneStartY<-limit*2){
                        canvasTranslateY +=8;
                    }else if(values[1] - phoneStartY>limit ){
                        canvasTranslateY -=distance;
                    }
                      else if(values[1] - phoneStartY>limit){
                        canvasTranslateY -=8;
                    }

                }
            Log.e("values1",""+values[1]);
            Log.e("values2",""+values[2]);
            invalidate();
        } else {
            numCanvasSensorHasRecived++;
        }

    }
    /**
     * Runs from every constructor: sets up an empty canvas, the undo stack of at most 50 snapshots
     * and a first SolidPaint with a freeLine shape, then pushes a snapshot of the empty
     * paintStack. That snapshot is the base state canUndo needs, so the first stroke can be undone
     * back to a blank board.
     */
    private void init() {
        mCanvas = new Canvas();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        mUndoStack = new paintPadUndoStack(this, mStackedSize);
        mPaintType = 1;
        mCurrentShapeType = 1;
        createNewPaint();
        mUndoStack.push(getUndoIn());
    }

    /**
     * Expose the sensor manager, listeners and accelerometer so the activity can register or
     * unregister them around its own lifecycle.
     */
    public SensorManager getSm(){
        return  sm;
    }
    public SensorEventListener getGravityListener(){
        return  gravitySensorListener;
    }
    public SensorEventListener getCanvasTranslateListener(){
        return  canvasTranslateListener;
    }
    public Sensor getGravitySensor(){
        return  gravitySensor;
    }
    /**
     * The next calculateOrientation call after the warm-up takes the phone's current roll and
     * pitch as the new reference.
     */
    public void setPhoneStart() {
        isPhoneRotated = false;


    }

    /**
     * When the sized constructor gave a positive cWidth and cHeight, the measure specs are ignored
     * and that size is used.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (cWidth < 1 || cHeight < 1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(cWidth, cHeight);
        }
    }


    /**
     * Order matters: background colour, then the committed bitmap, then the view transform (pivot
     * at the bitmap centre, scale, pan), then overlays such as selection handles, item icons,
     * polygon taps and live previews drawn on top.
     */
    @Override
    public void onDraw(Canvas canvas) {

        canvas.drawColor(mBackGroundColor);
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        setPivotX(mBitmapWidth / 2);
        setPivotY(mBitmapHeight / 2);
        setScaleX(scale);
        setScaleY(scale);
       setTranslationX(totalDx);
       setTranslationY(totalDy);

       // Handles are drawn only while the selected item has status 10, the value set when a tap
       // selects it; sPaint must be a SolidPaint for the cast.
       if(sPaint != null&&((SolidPaint) sPaint).status == 10){
           showSelectedStatus(canvas);
       }

       //进入图片编辑状态，显示小图标
        if(currentStatus == 8 || currentStatus == 5 || currentStatus == 6 || currentStatus == 7 || currentStatus == 9){
            showSelectImage(canvas);
        }
        // Each draw in status 2 swaps the shake listener for the gyroscope pan listener and
        // restarts the orientation warm-up count.
        if(currentStatus == 2){
            sm.unregisterListener(gravitySensorListener,gravitySensor);
            sm.registerListener(mySensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
            numCanvasSensorHasRecived=0;

        }
        // Each tapped vertex gets the icon centred on it: for a 54 px icon tapped at x=200 it is
        // drawn from x=173.
        if (mCurrentShape instanceof DiscLine) {
            for (int i = 0; i < discX.size(); i++) {
                float x = discX.get(i) - cbitmap.getWidth() / 2;
                float y = discY.get(i) - cbitmap.getHeight() / 2;
                canvas.drawBitmap(cbitmap, x, y, null);
            }
        }
        if (currentStatus == 13&&mPaint != null) {
            mPaint.showTouchPoint(canvas,cbitmap);
            mPaint.draw(canvas);
        }
            // Live previews show only between touch-down and lift. The eraser (type 2) is skipped
            // because ACTION_MOVE draws it straight into mCanvas, and Fill items are never drawn
            // by move.
            if (isTouchUp == false) {
                if (mPaintType != 2 && currentStatus == 1) {
                    mPaint.draw(canvas);
                    mPaint.showTouchPoint(canvas,cbitmap);

                }
                if ((currentStatus == 9
                        || currentStatus == 8
                        || currentStatus == 5
                        ||  currentStatus == 10) && sPaint != null) {
                    if(!(sPaint.getShap() instanceof Fill)){
                        sPaint.move(canvas);
                    }
                }

            }
        // Until onClickOK sets isOk, the selected item keeps being drawn at its moved position in
        // statuses 6, 7 and 10, even after the finger lifts.
        if(isOk == false &&( currentStatus == 6 || currentStatus == 7||currentStatus == 10)){
            if(sPaint != null&&!(sPaint.getShap() instanceof Fill)){
                sPaint.move(canvas);
            }

        }


    }

    public void setColor(int color) {
        mPenColor = color;
    }

    /**
     * Overrides View.isSelected to report whether an item is currently selected, not the view's
     * own selected state.
     */
    @Override
    public boolean isSelected() {
        if (sPaint == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Zeroing timestamp makes the next in-window gyroscope event in mySensorListener skip
     * integration, so no dT is measured from an old event; dx and dy restart at 0, and totalDx and
     * totalDy are kept.
     */
    public void resetCanvasMoveListener() {
        timestamp = 0;
        dx = 0;
        dy = 0;
    }

    /**
     * 重置canvas
     */
    public void resetView() {
        // Clears pan and zoom state; it does not call invalidate, so the change shows at the next
        // draw.
        totalDx = 0;
        totalDy = 0;
        dx = 0;
        dy = 0;
        this.scale = 1;
    }

    public void setSize(float size) {
        mPenSize = size;
    }

    public void setmEraserSize(int size) {
        mEraserSize = size;
    }

    /**
     * Called on each touch-down, undo, redo and dialog button, so shake detection is switched back
     * on after the paths that turned it off.
     */
    public void registerGravitySensor(){
        sm.registerListener(gravitySensorListener,gravitySensor,SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 创建画笔
     */
    public void createNewPaint() {
        // Builds mPaint from mPaintType with the current pen settings, then setShape gives it a
        // shape. Any other type leaves the old mPaint and shape unchanged.
        switch (mPaintType) {
            case 1:
                mPaint = new SolidPaint(mPenSize, mPenColor, mStyle);
                setShape();
                break;
            case 2:
                mPaint = new Eraser(mEraserSize);
                setShape();
                break;
            case 3:
                mPaint = new Bezier(mPenSize, mPenColor, mStyle);
                setShape();
                break;
            case 5:
                mPaint = new SolidPaint(mPenColor);
                setShape();
                break;
            default:
                break;
        }
    }

    /**
     * Only 1, 2 and 3 are kept; any other value, 5 included, becomes 1, which createNewPaint turns
     * into a SolidPaint.
     */
    public void setCurrentPainterType(int type) {
        switch (type) {
            case 1:
            case 2:
            case 3:
                mPaintType = type;
                break;
            default:
                mPaintType = 1;
                break;
        }
    }

    /**
     * Only stores the mode; no redraw or listener change happens until the next touch or draw.
     */
    public void setStatus(int status) {
        currentStatus = status;


    }

    /**
     * Shape codes 5 and 6 both build a DiscLine; a code with no case keeps the previous shape
     * object and attaches it to the new paint.
     */
    private void setShape() {
        if (!(mPaint instanceof Eraser)) {
                switch (mCurrentShapeType) {
                    case 1:
                        mCurrentShape = new freeLine((SolidPaint) mPaint);
                        break;
                    case 2:
                        mCurrentShape = new Line((SolidPaint) mPaint);
                        break;

                    case 3:
                        mCurrentShape = new Rectengle((SolidPaint) mPaint);
                        break;
                    case 4:
                        mCurrentShape = new Circle((SolidPaint) mPaint);
                        break;
                    case 5:
                        mCurrentShape = new DiscLine((SolidPaint) mPaint);
                        break;
                    case 6:
                        mCurrentShape = new DiscLine((SolidPaint) mPaint);
                        break;
                    case 8:
                        mCurrentShape = new Fill((SolidPaint) mPaint);
                        break;
                    case 9:
                        mCurrentShape = new BitmapDraw((SolidPaint) mPaint);
                        break;
                    default:
                        break;

                }
                ((SolidPaint) mPaint).setShap(mCurrentShape);


        } else {

                mCurrentShape = new freeLine((SolidPaint) mPaint);
                ((SolidPaint) mPaint).setShap(mCurrentShape);



        }
    }
    /**
     * Values 7 and anything outside 1 to 9 fall back to 1, so setShape never sees 7.
     */
    public void setCurrentShapType(int type) {
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
                mCurrentShapeType = type;
                break;
            default:
                mCurrentShapeType = 1;
                break;
        }
    }


    /**
     * Ends polygon input. For shape type 6 drawPoly first draws the closing outline onto mCanvas.
     * The item is committed and a snapshot pushed only after more than one tap, so a single point
     * is not kept; then taps, mode and paint are reset and the activity shows its buttons again.
     */
    public void onConfirm() {
        if (mCurrentShapeType == 6) {
            ((SolidPaint) mPaint).drawPoly(mCanvas);
            if(polytimes>1){
                paintStack.add((Selectable) mPaint);
                mUndoStack.push(getUndoIn());
            }
            polytimes = 0;
        }else{
            if(polytimes>1){
                paintStack.add((Selectable) mPaint);
                mUndoStack.push(getUndoIn());
            }
            polytimes = 0;
        }
        ((SolidPaint) mPaint).setDraw(false);
        discX.clear();
        discY.clear();
        currentStatus = 1;
        createNewPaint();
        invalidate();
        mainActivity.setbtnVisible();
        isPolyClick = false;
    }

    /**
     * Register and unregister the gyroscope pan listener used by onDraw in status 2.
     */
    public void registeCanvasMoveListenr() {
        sm.registerListener(mySensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void unregisteCanvasMoveListenr() {
        sm.unregisterListener(mySensorListener);
    }

    /**
     * Handles the three touch actions according to currentStatus. When the activity reports paint
     * status, the event is refused, and returning false on ACTION_DOWN means the rest of that
     * gesture is not delivered here; unless file status is set, the colour line is closed and
     * painting enabled first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mainActivity.getPaintStatus()) {
            if(!mainActivity.getFileStatus()){
                mainActivity.closeColorLine();
                mainActivity.setPaintEnable();
            }
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        isTouchUp = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                registerGravitySensor();
                if (sPaint != null) {
                    // With a selection already active, a tap only checks whether it falls on that
                    // item; a miss tells the activity to end its control mode.
                    Selectable cPaint = sPaint.isSelected(x, y);
                    if (cPaint == null) {
                        mainActivity.endUnitCtrl();
                        mainActivity.changeEndOK();
                    }
                    invalidate();
                }else if (currentStatus == 11) {
                        setCurrentShapType(8);
                        setCurrentPainterType(5);
                        createNewPaint();
                        Point p = new Point(x, y);
                        new FillTask(p, mBitmap.getPixel((int) x, (int) y), mPenColor).execute();
                        mUndoStack.clearRedo();
                    }

                else if(currentStatus == 8 || currentStatus == 5 || currentStatus == 6
                        || currentStatus == 7 || currentStatus == 9) {
                    sm.unregisterListener(mySensorListener);
                    sm.unregisterListener(pixelListener);
                    long starttime = System.nanoTime();
                    for (Selectable cPaint:paintStack) {
                        sPaint = cPaint.isSelected(x, y);
                        if (sPaint == null) {
                            continue;
                        } else {
                            ((SolidPaint) sPaint).status = 10;
                            if ((currentStatus == 6 || currentStatus == 7) && (sPaint.getShap()instanceof Fill)) {
                                ((SolidPaint) sPaint).status = 4;
                                sPaint = null;
                            }
                            break;
                        }
                    }
                    long consumingTime = System.nanoTime() - starttime;
                    Log.d("SelectTime:", consumingTime + "");
                    invalidate();
                    if(sPaint != null){
                        if (((SolidPaint) sPaint).status == 10 &&(currentStatus == 8 || currentStatus == 5 || currentStatus == 6 || currentStatus == 7 || currentStatus == 9)) {
                            if ((currentStatus == 6 || currentStatus == 7)) {
                                if (!mainActivity.getCtrlStatus()) {
                                    mainActivity.upCtrl(1);
                                }
                                mainActivity.setbtnsGone();
                                mainActivity.changetoOK();

                            } else {
                                if (mainActivity.getCtrlStatus()) {
                                    mainActivity.setbtnsGone();
                                }
                            }
                            // Status 8 leaves a status-4 clone in paintStack and snapshots, so a
                            // copy stays in place while sPaint is the one being dragged.
                            if (currentStatus == 8) {
                                SolidPaint sp = (SolidPaint) ((SolidPaint) sPaint).clone();
                                sp.status = 4;
                                paintStack.add(sp);
                                mUndoStack.push(getUndoIn());
                                mUndoStack.clearRedo();
                            }
                            // In all other statuses the selected item is erased from mCanvas so it
                            // can be redrawn at its new place on lift or OK.
                            if (currentStatus != 8) {
                                sPaint.erase(mCanvas, sPaint, paintStack);
                                long moveTime = System.nanoTime() - starttime;
                                Log.d("OpTime:", moveTime + "");
                                invalidate();
                            }

                            // Status 9 removes the item from paintStack for good and snapshots the
                            // result.
                            if (currentStatus == 9) {
                                paintStack.remove(sPaint);
                                mUndoStack.push(getUndoIn());
                                mUndoStack.clearRedo();
                            }
                            // Statuses 5 and 8 swap the shake listener for pixelListener so
                            // tilting the phone nudges the selected item until lift.
                            if (currentStatus == 5 ||currentStatus == 8) {
                                sm.unregisterListener(gravitySensorListener,gravitySensor);
                                sm.registerListener(pixelListener, sensor, SensorManager.SENSOR_DELAY_GAME);
                                mUndoStack.clearRedo();
                            }
                        }


                    }

                    // A tap that hits nothing drops the mode to 4, so later taps are not read as
                    // selections.
                    if (sPaint == null) {
                        currentStatus = 4;
                        invalidate();
                    }
                }
                 else
                    if(currentStatus == 1 || currentStatus == 12|| currentStatus == 13) {
                    // Status 1 builds a fresh paint on every touch-down; status 12 adds a vertex,
                    // draws it at once onto mCanvas and counts it in polytimes; status 13 builds a
                    // paint only at the first of four taps.
                    if (currentStatus == 1) {
                        createNewPaint();
                        mPaint.touchDown(x, y);

                    } else {
                        if(currentStatus == 12){
                            if(isPolyClick == false){
                                isPolyClick = true;
                             }
                            mPaint.touchDown(x, y);
                            discX.add(x);
                            discY.add(y);
                            ((SolidPaint) mPaint).setDraw(true);
                            mPaint.draw(mCanvas);
                            mUndoStack.clearRedo();
                            currentStatus = 12;
                            polytimes++;
                        }else if(currentStatus == 13){
                            if(bezierNum == 0) {
                                createNewPaint();
                            }
                            mPaint.touchDown(x, y);
                            bezierNum++;
                            invalidate();
                        }

                    }

                    if(currentStatus == 11){

                    } else {
                        invalidate();
                    }
                }



                break;
            // Strokes follow the finger in statuses 1 and 13. The eraser draws into mCanvas on
            // every move, so erasing is on the bitmap at once and redo history is dropped.
            case MotionEvent.ACTION_MOVE:
                 if(currentStatus == 1|| currentStatus == 13){
                     if(!mainActivity.getCtrlStatus()){
                         mainActivity.hiddenBtn();
                     }
                    mPaint.touchMove(x, y);
                    invalidate();

                   if (mPaintType == 2) {
                       mPaint.draw(mCanvas);
                       mUndoStack.clearRedo();
                       invalidate();

                    }
                }

                break;
            // Ends a selection gesture: pixelListener stops and shake detection resumes. For
            // statuses 8 and 5 the moved item is drawn into mCanvas, set back to status 4, kept in
            // paintStack and snapshotted, and the nudge integrals are reset.
            case MotionEvent.ACTION_UP:
                if ((currentStatus == 9||
                        currentStatus == 8||
                        currentStatus == 5 )) {
                    sm.unregisterListener(pixelListener);
                    sm.registerListener(gravitySensorListener,gravitySensor, SensorManager.SENSOR_DELAY_UI);
                    if(mainActivity.getCtrlStatus()){
                        mainActivity.setbtnVisible();
                    }
                    if (sPaint == null) {
                    } else if (currentStatus != 9) {
                        sPaint.move(mCanvas);
                        ((SolidPaint) sPaint).status = 4;
                        paintStack.add(sPaint);
                        mUndoStack.push(getUndoIn());
                        mUndoStack.clearRedo();
                        ptimestamp = 0;
                        pdx = 0;
                        pdy=0;
                        invalidate();
                    }

                    if (currentStatus != 11 ) {
                        sPaint = null;
                        invalidate();
                    }
                } else

                if (currentStatus == 1) {
                    if(!mainActivity.getCtrlStatus()){
                        mainActivity.displayBtn();
                    }
                    if(mPaint.hasDraw()){
                        mPaint.touchUp(x, y);
                        mPaint.draw(mCanvas);
                        ((SolidPaint)mPaint).status=4;
                        paintStack.add((Selectable)mPaint);
                        Log.e("PaintNum:",""+paintStack.size() );
                        mUndoStack.push(getUndoIn());
                        mUndoStack.clearRedo();
                        invalidate();
                    }

                }else if(currentStatus == 13){
                    if(!mainActivity.getCtrlStatus()){
                        mainActivity.displayBtn();
                    }
                    beX.add(x);
                    beY.add(y);
                    if (bezierNum == 4) {
                        mPaint.draw(mCanvas);
                        paintStack.add((Selectable) mPaint);
                        mUndoStack.push(getUndoIn());
                        invalidate();
                        bezierNum = 0;
                        mUndoStack.clearRedo();
                        mPaint = null;
                    }
                }
                // Only ACTION_UP sets this; an ACTION_CANCEL leaves it false, so onDraw keeps
                // showing the preview.
                isTouchUp = true;
                break;
        }
        // All other events are consumed so the view receives the rest of each gesture.
        return true;
    }

    public int getStatus() {
        return currentStatus;
    }

    public Selectable getSpaint(){
        return sPaint;
    }
    public Canvas getmCanvas() {
        return mCanvas;
    }

    /**
     * Stamps b onto the board: switches to shape 9 (BitmapDraw), draws into mCanvas, commits and
     * snapshots, then restores the previous shape type; mPaintType stays 1 afterwards.
     */
    public void drawBitmap(Bitmap b) {
        int last = mCurrentShapeType;
        setCurrentPainterType(1);
         setCurrentShapType(9);
        createNewPaint();
        ((BitmapDraw)mPaint.getShap()).setmBitmap(b);
        mPaint.draw(mCanvas);
        paintStack.add((Selectable) mPaint);
        mUndoStack.push(getUndoIn());
        setCurrentShapType(last);
        createNewPaint();

    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }



    /**
     * 生成当前图元的撤销快照
     */

    private UndoInf getUndoIn() {
        // Each item is cloned and forced to status 4, so no snapshot holds a selected item or
        // shares objects with paintStack; every item must be a SolidPaint for the cast.
        LinkedHashSet<Selectable> undoPaint = new LinkedHashSet<Selectable>();
       if (paintStack != null){
           for (Selectable cp:paintStack) {
               Selectable up = (Selectable) ((SolidPaint)cp).clone();
               if (up instanceof SolidPaint){
                   ((SolidPaint)up).status = 4;
               }
               undoPaint.add(up);
           }

       }
        UndoInf undoInf = new UndoInf();
        undoInf.setUndoPaint(undoPaint);
        return undoInf;
    }



    /**
     * Bounded undo history: the top of mUndoStack is always the current state, and undo moves it
     * to mRedoStack. Any new change clears the redo side through clearRedo.
     */
    public class paintPadUndoStack {
        private int m_stackSize = 0;
        private PaintView mPaintView = null;
        private Stack<UndoInf> mUndoStack = new Stack<UndoInf>();
        private Stack<UndoInf> mRedoStack = new Stack<UndoInf>();
        private Stack<UndoInf> mOldActionStack = new Stack<UndoInf>();


        public paintPadUndoStack(PaintView paintView, int stackSize) {

            mPaintView = paintView;
            m_stackSize = stackSize;
        }

        /**
         * null is ignored. When full, the bottom entry is dropped first: with a limit of 50 and 50
         * entries, pushing a 51st removes index 0. A limit of 0 or less means no bound.
         */
        public void push(UndoInf undoInf) {
            if (undoInf != null) {
                if ((mUndoStack.size() == m_stackSize) && m_stackSize > 0)
                    mUndoStack.remove(0);
                mUndoStack.push(undoInf);
            }
        }

        public void clearAll() {
            mRedoStack.clear();
            mUndoStack.clear();
            mOldActionStack.clear();
        }

        /**
         * Both run as AsyncTasks behind a progress dialog, so the board is repainted off the UI
         * thread and invalidated after.
         */
        public void undo() {
            new undoTask().execute();
        }

        public void redo() {
            new redoTask().execute();
        }

       /**
        * More than one entry is needed because undo pops the top and then repaints from the entry
        * below it. Example: after one stroke there are 2 entries; undo leaves 1, the empty base
        * state.
        */
       public boolean canUndo() {
            return (mUndoStack.size() > 1);
         }

        public boolean canRedo() {
            return mRedoStack.size() > 0;
        }

        public void clearRedo() {
            mRedoStack.clear();
        }

        class undoTask extends AsyncTask<Void, Integer, Void> {
            ProgressDialog pd = new ProgressDialog(mainActivity);

            public undoTask() {
                pd.setMessage(mainActivity.str_undo);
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
                long startTime =  System.nanoTime();
                if (canUndo() && mPaintView != null) {
                    UndoInf removedTool = mUndoStack.pop();
                     mRedoStack.push(removedTool);
                    Canvas canvas = mPaintView.mCanvas;
                    Bitmap b = Bitmap.createBitmap(mBitmap);
                    Canvas c = new Canvas(b);
                    Paint paint = new Paint();
                    paint.setXfermode(new PorterDuffXfermode(
                            PorterDuff.Mode.CLEAR));
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    paint.setAlpha(0);
                    paint.setColor(Color.TRANSPARENT);
                    canvas.drawPaint(paint);
                    c.drawPaint(paint);
                    // peek is never empty here, because canUndo guaranteed at least two entries
                    // before the pop.
                    HashSet<Selectable> s = mUndoStack.peek().getUndoPaint();
                    Iterator<Selectable> i = s.iterator();
                    while (i.hasNext()) {
                        Selectable tuyuan = i.next();
                        if (tuyuan.getShap() instanceof Fill || tuyuan instanceof Eraser) {
                            tuyuan.draw(canvas);
                        }

                    }
                    Iterator<Selectable> moveIterator = s.iterator();
                    while(moveIterator.hasNext()){
                        Selectable tuyuan = moveIterator.next();
                        if(!(tuyuan.getShap() instanceof Fill)){
                            tuyuan.move(c);
                        }
                    }
                    canvas.drawBitmap(b, 0, 0, null);
                    if (b != null) {
                        b.recycle();
                    }
                    // paintStack is replaced with fresh status-4 clones, so later edits do not
                    // change the stored snapshot.
                    LinkedHashSet<Selectable> undoPaint = new LinkedHashSet<Selectable>();
                    for (Selectable cp:s) {
                        Selectable up = (Selectable) ((SolidPaint)cp).clone();
                        if (up instanceof SolidPaint){
                            ((SolidPaint)up).status = 4;
                        }
                        undoPaint.add(up);
                    }
                    mPaintView.paintStack=undoPaint;
                    long undoTime = System.nanoTime() - startTime;
                    Log.e("UndoTime:", undoTime + "");
                    }
                return null;

            }

            /**
             * Runs on the UI thread: closes the dialog and redraws from the repainted bitmap.
             */
            @Override
            protected void onPostExecute(Void result) {
                 pd.dismiss();
                invalidate();

            }
        }

        class redoTask extends AsyncTask<Void, Integer, Void> {
            ProgressDialog pd = new ProgressDialog(mainActivity);

            public redoTask() {
                pd.setMessage(mainActivity.str_redo);
            }

            @Override
            protected void onPreExecute() {
                pd.show();
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
            }

            /**
             * Moves the newest redo entry back onto the undo stack and repaints from that entry
             * itself, using the same two passes as undo: Fill items and Erasers straight onto
             * mCanvas, other items onto layer b, which then goes on top.
             */
            @Override
            protected Void doInBackground(Void... params) {
                long starttime = System.nanoTime();
               if (canRedo() && mPaintView != null) {
                    UndoInf removedTool = mRedoStack.pop();
                    Bitmap b = Bitmap.createBitmap(mBitmap);
                    Canvas c = new Canvas(b);
                    mUndoStack.push(removedTool);
                    Canvas canvas = mPaintView.mCanvas;
                    Paint paint = new Paint();
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    paint.setAlpha(0);
                    paint.setColor(Color.TRANSPARENT);
                    c.drawPaint(paint);
                    canvas.drawPaint(paint);
                    Iterator<Selectable> i = removedTool.getUndoPaint().iterator();
                    while (i.hasNext()) {
                        Selectable f = i.next();
                        if (f.getShap() instanceof Fill || f instanceof Eraser) {
                            f.draw(canvas);

                        }

                    }
                    Iterator<Selectable> s = removedTool.getUndoPaint().iterator();
                    while(s.hasNext()){
                        Selectable p = s.next();
                        if(!(p.getShap() instanceof Fill)){
                            p.move(c);
                    }
                    }
                    canvas.drawBitmap(b, 0, 0, null);
                    if (b != null) {
                        b.recycle();
                    }
                   LinkedHashSet<Selectable> undoPaint = new LinkedHashSet<Selectable>();
                   for (Selectable cp:removedTool.getUndoPaint()) {
                       Selectable up = (Selectable) ((SolidPaint)cp).clone();
                       if (up instanceof SolidPaint){
                           ((SolidPaint)up).status = 4;
                       }
                       undoPaint.add(up);
                   }
                    mPaintView.paintStack=undoPaint;
                    long redoTime = System.nanoTime()-starttime;
                   Log.d("redoTime",redoTime+"");
                }

                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                pd.dismiss();
                invalidate();
              }
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Commits a move in status 6 or 7: the item is drawn into mCanvas and a snapshot is pushed
     * before it is set back to status 4 and added; getUndoIn sets status 4 on its clones anyway.
     * isOk then stops onDraw's move preview.
     */
    public void onClickOK() {
        if (currentStatus == 6 || currentStatus == 7) {
            sm.unregisterListener(pixelListener);
            sm.registerListener(gravitySensorListener, gravitySensor, SensorManager.SENSOR_DELAY_UI);
            if (sPaint != null){
                sPaint.move(mCanvas);
                mUndoStack.push(getUndoIn());
                ((SolidPaint) sPaint).status = 4;
                paintStack.add(sPaint);
                ptimestamp = 0;
                pdx = 0;
                pdy = 0;
                currentStatus = 4;
                mUndoStack.clearRedo();
            }
            sPaint = null;
        }
        mainActivity.setbtnVisible();
        isOk = true;
        invalidate();

    }

    /**
     * Pixel width and height of the default display; scalePicture sizes icons from the width.
     */
    public float[] getScreenSize(){
            DisplayMetrics dm = new DisplayMetrics();
            mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            float[] screenSzie = {dm.widthPixels, dm.heightPixels};
            return screenSzie;
    }

    /**
     * Rotation is passed to the selected item and redrawn at once; onScale passes the zoom factor
     * without asking for a redraw.
     */
    public void onRotate(float degrees) {
        if (sPaint != null) {
            sPaint.onRotate(degrees);
        }
        invalidate();
    }
    public void onScale(float scale) {
        if (sPaint != null) {
            sPaint.onZoom(scale);
        }
    }
    /**
     * The dialog cannot be dismissed by touching outside it or by the back key, so one of the two
     * buttons always runs. Each button re-registers the shake listener and re-arms isMsgSend. Only
     * the positive one clears the drawing.
     */
    private void showDialog(){
        // Shake detection is off while the dialog is open, and isMsgSend stays true until a button
        // resets it.
        sm.unregisterListener(gravitySensorListener,gravitySensor);
        AlertDialog.Builder builder=new AlertDialog.Builder(mainActivity);
        final AlertDialog alertDialog=builder.create();
        alertDialog.setTitle(R.string.tip);
        alertDialog.setMessage(mainActivity.str_clear);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,mainActivity.str_ok,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                    refreshView();
                    registerGravitySensor();
                    isMsgSend =false;
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,mainActivity.str_cancel,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                 registerGravitySensor();
                 isMsgSend =false;
            }
        });
        if(!alertDialog.isShowing()){
            alertDialog.show();
        }
    }

    /**
     * Draws white and then mBitmap into a new Canvas built with no bitmap, and makes it the
     * current mCanvas.
     */
    public void reDrawCanvas(){
       Canvas c =new Canvas();
        c.drawColor(Color.WHITE);
        c.drawBitmap(mBitmap, 0, 0, null);
        mCanvas = c;
    }

    /**
     * Runs a flood fill off the UI thread, then attaches the result to the current Fill paint and
     * commits it as a selectable item.
     */
    class FillTask extends AsyncTask<Void, Integer, Void> {
        Point pt;
        int replacementColor, targetColor;
        ProgressDialog pd;

        /**
         * targetColor is the colour under the touch point and replacementColor the pen colour.
         */
        public FillTask(Point p, int targetColor, int replacementColor) {
            pt = p;
            this.replacementColor = replacementColor;
            this.targetColor = targetColor;
            pd = new ProgressDialog(mainActivity);
            pd.setMessage(mainActivity.str_fill);
        }

        protected void onPreExecute() {
            pd.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected Void doInBackground(Void... params) {
            long starttime = System.nanoTime();
            // Copies the whole bitmap into pixels with stride mBitmapWidth, so pixel (x, y) sits
            // at index y*width+x: with width 1000, pixel (3, 2) is at 2003.
            mBitmap.getPixels(pixels, 0, mBitmapWidth, 0, 0, mBitmapWidth, mBitmapHeight);
            Path mPath = null;
            // A point outside the bitmap leaves mPath null; the fill colour is read again from the
            // bitmap at that point instead of using targetColor.
            if (pt.getX() < 0 || pt.getY() < 0 || pt.getX() >= mBitmapWidth || pt.getY() >= mBitmapHeight) {

            } else {
                mPath = FloodFill.floodFill(pixels, pt.getX(), pt.getY(), mBitmapWidth, mBitmapHeight, mBitmap.getPixel((int) pt.getX(), (int) pt.getY()), replacementColor);
            }
            ((Fill) mPaint.getShap()).setmBitmap(mBitmap);
            ((Fill) mPaint.getShap()).setScanPath(pixels);
            ((SolidPaint)mPaint).setmPath(mPath);
            ((Fill) mPaint.getShap()).setMainActivity(mainActivity);
            ((SolidPaint)mPaint).setBottom((float)pt.getY());
            ((SolidPaint)mPaint).setTop((float)pt.getY());
            ((SolidPaint)mPaint).setRight((float)pt.getX());
            ((SolidPaint)mPaint).setLeft((float)pt.getX());
            ((SolidPaint)mPaint).getDPoint().endX= (float)pt.getX()+70;
            ((SolidPaint)mPaint).getDPoint().endY =(float)pt.getY()+70;
            // Commit and snapshot happen on the worker thread; onPostExecute then draws the fill
            // into mCanvas on the UI thread. For a touch at (100, 200) the bounds collapse to that
            // point and the end point sits at (170, 270).
            paintStack.add((Selectable) mPaint);
            mUndoStack.push(getUndoIn());
             long consumingTime = System.nanoTime() - starttime;
            Log.d("time", consumingTime + "");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mPaint.draw(mCanvas);
            invalidate();
            pd.dismiss();
        }
    }

    /**
     * Clears the board: stops panning, makes a blank bitmap of the fixed size, empties paintStack
     * and pushes an empty snapshot, so undo can still bring back the earlier drawing while redo
     * history is gone. A BitmapDraw shape is swapped back to status 1 with a free line.
     */
    public void refreshView(){
        unregisteCanvasMoveListenr();
        if(mPaint == null){
            createNewPaint();
        }
        if(mCurrentShape instanceof  BitmapDraw){
            currentStatus = 1;
            mCurrentShapeType = 1;
            createNewPaint();
        }
        mUndoStack.clearRedo();
        createCanvasBitmap(cWidth,cHeight);
        if(paintStack != null){
            paintStack.clear();
        }
        mUndoStack.push(getUndoIn());
        invalidate();

    }

    /**
     * Creates the bitmap only once, sized from cWidth and cHeight when the sized constructor set
     * them, otherwise from w and h. Later size changes keep it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w,h,oldw,oldh);
        // Runs only once. Example: for a 1040 by 1880 bitmap, pixels holds 1,955,200 ints, about
        // 7.8 MB, matching what getPixels in FillTask writes.
        if (!canvasIsCreated){
            mBitmapWidth = cWidth;
            mBitmapHeight = cHeight;
            Log.e("w",""+w);
            Log.e("h",""+h);
            if (cWidth < 1 || cHeight < 1) {
                mBitmapWidth = w;
                mBitmapHeight = h;
                createCanvasBitmap(mBitmapWidth, mBitmapHeight);
                cWidth = mBitmapWidth;
                cHeight = mBitmapHeight;
            }else{
                createCanvasBitmap(cWidth,cHeight);
            }
            cbitmap = scalePicture(20, R.drawable.control_point);
            pixels = new int[mBitmapWidth * mBitmapHeight];
            canvasIsCreated = true;
        }
    }

    /**
     * Decodes a raw resource and scales it to a square whose side is the screen width divided by
     * scale; both targets use the width, so the result is square whatever the source's shape. On a
     * 1080 px wide screen, scale 20 gives 54 px and scale 10 gives 108 px.
     */
    private   Bitmap scalePicture(float scale, int id){
        float[] screenSzie = getScreenSize();
                InputStream in = getResources().openRawResource(id);
                Bitmap bm = BitmapFactory.decodeStream(in);
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int width = bm.getWidth();
                int height = bm.getHeight();
                float newWidth = ((screenSzie[0]) / scale);
                float newHeight = ((screenSzie[0]) / scale);
                float scaleWidth = newWidth / width;
                float scaleHeight = newHeight / height;
                android.graphics.Matrix matrix = new android.graphics.Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
                // The source is recycled only when createBitmap returned a different object, since
                // recycling the returned bitmap would make it unusable.
                if (newbm != bm) {
                    bm.recycle();
                }
                return newbm;
    }

    /**
     * Draws the tpub icon centred on the end point of each item whose shape reports itself closed;
     * every shape must be a Shapes for the cast.
     */
    private void showSelectClosed(Canvas canvas) {
           Bitmap bitmap = scalePicture(10,R.drawable.tpub);
         for (Selectable sp:paintStack) {
               ShapesInterface si = sp.getShap();
               boolean isClosed = ((Shapes)si).isClosed();
               if (isClosed == true) {
                   float[] endPoint = sp.getDPoint().getEndPoint();
                   float top = endPoint[1] - bitmap.getHeight() / 2;
                   float left = endPoint[0] - bitmap.getWidth() / 2;
                   canvas.drawBitmap(bitmap, left, top, null);
               }
           }
    }

    /**
     * 清空数据
     */
    public void clean(){
        // Releases the board: clears items, recycles mBitmap, drops the canvas and pixel buffer,
        // and unregisters all four sensor listeners.
        paintStack.clear();
        mCanvas = null;
        mBitmap.recycle();
        mBitmap = null;
        pixels = null;
        sm.unregisterListener(gravitySensorListener,gravitySensor);
        sm.unregisterListener(pixelListener,sensor);
        sm.unregisterListener(mySensorListener);
        sm.unregisterListener(canvasTranslateListener);
        System.gc();
    }

    /**
     * Marks every committed item (status 4) whose end x is not 0: Fill items get the fill icon
     * except in statuses 6 and 7, BitmapDraw items get the tpub icon at their middle, and others
     * get it at their end point. Both icons are decoded and scaled again on every draw.
     */
    private void showSelectImage(Canvas canvas){
            Bitmap bitmap = scalePicture(10, R.drawable.tpub);
            Bitmap fillBitmap = scalePicture(10, R.drawable.fu);
            for (Selectable sp:paintStack) {
                if(((SolidPaint)sp).status == 4 ) {
                    float[] endPoint = sp.getDPoint().getEndPoint();
                    if(endPoint[0] != 0f && endPoint[0] != 0f ) {
                        float top = endPoint[1] - bitmap.getHeight() / 2;
                        float left = endPoint[0] - bitmap.getWidth() / 2;
                        if (sp.getShap() instanceof Fill) {
                            if (currentStatus != 7 && currentStatus != 6) {
                                canvas.drawBitmap(fillBitmap, left, top, null);
                            }
                        }else if (sp.getShap() instanceof BitmapDraw) {
                            float x = sp.getDPoint().getMidX();
                            float y = sp.getDPoint().getMidY();
                            left = x - bitmap.getWidth() / 2;
                            top = y - bitmap.getHeight() / 2;
                            canvas.drawBitmap(bitmap,left,top,null);
                        }
                        else{
                            canvas.drawBitmap(bitmap,left,top,null);
                        }
                }
              }
            }
        }

    /**
     * Puts cbitmap on the start and end corners of the selection. A Fill's end point is its touch
     * plus 70, so subtracting 70 centres the icon on the touch: for a 54 px icon at (100, 200) it
     * is drawn at (73, 173). Using the width for bottom works because cbitmap is square.
     */
    private  void showSelectedStatus(Canvas canvas){
        if (sPaint != null){
            float [] endPoint = sPaint.getDPoint().getEndPoint();
            float []startPoint = sPaint.getDPoint().getStartPoint();
            float top = startPoint[1] - cbitmap.getHeight() / 2;
            float left = startPoint[0] - cbitmap.getWidth() / 2;
            float right = endPoint[0] - cbitmap.getWidth() / 2;
            float bottom = endPoint[1] - cbitmap.getWidth() / 2;
            if(sPaint.getShap() instanceof Fill) {
                canvas.drawBitmap(cbitmap,right-70,bottom-70,null );
            }else{
                canvas.drawBitmap(cbitmap, left, top, null);
                canvas.drawBitmap(cbitmap, right, bottom, null);
            }
            }
        }

    /**
     * Recycles any previous bitmap, then makes an ARGB_8888 one, 4 bytes per pixel, and binds a
     * new mCanvas to it; other holders of the old mCanvas keep drawing to the recycled bitmap.
     */
    public void createCanvasBitmap(int w, int h){
        if (mBitmap != null){
            if (!mBitmap.isRecycled()){
                mBitmap.recycle();
            }
            mBitmap = null;
        }
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    /**
     * Undo and redo first switch shake detection back on, then start the stack's background task.
     */
    public void undo() {
        if(mUndoStack != null) {
            registerGravitySensor();
            mUndoStack.undo();
        }
    }

    public void redo() {
        if(mUndoStack != null) {
            registerGravitySensor();
            mUndoStack.redo();
        }
    }

    /**
     * Delegate straight to the stack: undo needs at least two snapshots and redo at least one.
     */
    public boolean canUndo() {
        return mUndoStack.canUndo();
    }

    public boolean canRedo() {
        return mUndoStack.canRedo();
    }


}
