/*
 * A small widget that differs only in its URI scheme, keeping its intents separate.
 */
package com.brarovan.dominoes;

public class DominoWidgetSmall extends DominoWidget{
	public String getURIScheme(){
		return "images_widget_small";
	}
}
