package com.brarovan.dominoes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.RemoteViews;

import java.util.Random;

/**
 * Draws the time as three columns of two domino plates: hours, tens of minutes and units of
 * minutes.
 */
public class DominoWidget extends ClockWidgetReceiver{

	// relative position of each dot on the plate
	// to visualize the position of each dot "in code", take this list and plot x,y on a piece of graph paper
	protected final static double LEFT = 0.2, MIDDLE = 0.5, RIGHT = 0.8; 

	/**
	 * These are recomputed from the bitmaps in every renderTime before drawing. They are static,
	 * so all widget sizes share them.
	 */
	protected static int PLATE_WIDTH    = 50;
	protected static int PLATE_HEIGHT   = 50;
	protected static int PLATE_SPACING_X   = 67;
	protected static int PLATE_SPACING_Y   = 67;
	protected static int DOT_SIZE       = 20;

	// x,y pairs for 1 to 6 dots, one group after the other
	public final static double[] DOTS = {MIDDLE,MIDDLE,RIGHT,LEFT, LEFT,RIGHT,MIDDLE,MIDDLE, RIGHT,LEFT,LEFT,RIGHT, LEFT,LEFT,RIGHT,LEFT, LEFT,RIGHT,RIGHT,RIGHT, LEFT,LEFT,RIGHT,LEFT, LEFT,RIGHT,RIGHT,RIGHT, MIDDLE,MIDDLE,LEFT,LEFT, LEFT,MIDDLE,LEFT,RIGHT, RIGHT,LEFT,RIGHT,MIDDLE, RIGHT,RIGHT};

    public String getURIScheme(){
		return "images_widget_large";
	}

	protected void renderDot(Bitmap dominoPlate, Bitmap dot, double x, double y){
        Canvas canvas;
		Rect src = new Rect(0,0,DOT_SIZE,DOT_SIZE);
		Rect dst = new Rect((int)x,(int)y,(int)x+DOT_SIZE,(int)y+DOT_SIZE);
		// draw a single dot on a plate
		canvas = new Canvas(dominoPlate);
		canvas.drawBitmap(dot,src,dst,null);
	}

	// draw the dots of one plate into the primary image
	protected void renderPlate(Bitmap base, Bitmap dot, int xoffset, int yoffset, int digit){

		if(digit == 0){
			return;
		}

		// translate the digit into something renderable by grabbing a chunk of DOTS digits
		int i_dot = 0;
		// The group for n dots starts at index n*(n-1) in DOTS: 1 gives 0, 3 gives 6 and 6 gives
		// 30. digit must be 0..6, and 6 ends at index 41, the last entry.
		for(int i=1;i<digit;i=i+1){
			i_dot=i_dot+(i*2);
		}


		for(int i=0;i<digit;i=i+1){
			// The dot is centred on its position. With a 150 px base and a 20 px dot, a MIDDLE dot
			// in column 1 lands at 0.5*50 + 1*51 - 10 = 66.
			renderDot(base,dot,(DOTS[(i*2)+i_dot]*PLATE_WIDTH) + (xoffset * PLATE_SPACING_X) - DOT_SIZE/2,
							   (DOTS[(i*2)+i_dot + 1]*PLATE_HEIGHT) + (yoffset * PLATE_SPACING_Y) - DOT_SIZE/2);
		}

	}

	// split the digit randomly over a top and a bottom plate
	protected void renderDigit(Bitmap base, Bitmap dot, int xoffset, int digit){	

		Random mRnd = new Random();

		int digit_top = 0;
		int digit_bottom = 0;
		// Up to 6 the split is random and both parts fit on a plate. From 7 to 12 one plate gets 6
		// and the other gets the rest, e.g. 9 becomes 6 + 3.
		if (digit < 7){
			digit_top = mRnd.nextInt(digit+1);
			digit_bottom = digit-digit_top;
		} else if (mRnd.nextBoolean()){
			digit_top = 6;
			digit_bottom = digit-digit_top;
		} else {
			digit_bottom = 6;
			digit_top = digit-digit_bottom;
		}

		renderPlate(base,dot,xoffset,0,digit_top);
		renderPlate(base,dot,xoffset,1,digit_bottom);
	}

	@Override
	protected RemoteViews renderTime(Context context, int style, int hours, int minutes) {
		
		int hrs = hours;
		
		RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.imageclock); 
		Bitmap base,dot;
		// grab the actual images
		if(style == 2){
			// Style 2 uses base1/dot1 from noon on and base2/dot2 before noon.
			if (hours >= 12){
				base = BitmapFactory.decodeResource(context.getResources(), R.drawable.base1);
				dot = BitmapFactory.decodeResource(context.getResources(), R.drawable.dot1);
				hrs = hrs > 12 ? hrs - 12 : hrs;
			} else {
				base = BitmapFactory.decodeResource(context.getResources(), R.drawable.base2);
				dot = BitmapFactory.decodeResource(context.getResources(), R.drawable.dot2);
			}
		} else if (style == 1){
			base = BitmapFactory.decodeResource(context.getResources(), R.drawable.base2);
			dot = BitmapFactory.decodeResource(context.getResources(), R.drawable.dot2);		
			hrs = hrs > 12 ? hrs - 12 : hrs;
		} else {
			base = BitmapFactory.decodeResource(context.getResources(), R.drawable.base1);
			dot = BitmapFactory.decodeResource(context.getResources(), R.drawable.dot1);
			hrs = hrs > 12 ? hrs - 12 : hrs;
		}

		// hrs ends up in 1..12, and both midnight and noon show as 12.
		if (hrs == 0){
			hrs = 12;
		}
		
		// mutable copy of the base image to draw the dots on
		Bitmap destbitmap = base.copy(base.getConfig(), true);

		DOT_SIZE = dot.getHeight();

		// The base holds three plates across and two down, and each spacing is one pixel more than
		// a plate.
		PLATE_WIDTH    = (destbitmap.getWidth()/3);
		PLATE_HEIGHT   = destbitmap.getHeight() / 2;
		PLATE_SPACING_X = PLATE_WIDTH + 1;
		PLATE_SPACING_Y = PLATE_HEIGHT + 1;
		renderDigit(destbitmap,dot,0,hrs);
		renderDigit(destbitmap,dot,1,minutes/10);
		// Units digit of the minutes, e.g. 47 gives 4 and 7.
		renderDigit(destbitmap,dot,2,minutes-(minutes/10)*10);
		remoteView.setImageViewBitmap(R.id.ImageView01,destbitmap);
		
		return remoteView;
	}
}
