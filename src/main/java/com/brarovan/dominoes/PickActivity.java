package com.brarovan.dominoes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Picker driven by the "com.brarovan.dominoes.PickListType" extra. Types 1 and 2 list apps and
 * anything else lists styles. The pick is returned with RESULT_OK.
 */
public class PickActivity extends Activity{

	/**
	 * Kept as a field rather than a local so that the click listener can read it.
	 */
	private int type = -1;
	
	private void returnAppResult(int app_idx, Intent appIntent){
		
		this.setResult(RESULT_OK, appIntent);
		finish();
	}
	
	private void returnStyleResult(Intent styleIntent){
		
		this.setResult(RESULT_OK, styleIntent);
		finish();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    Intent defineIntent = getIntent();
	    Bundle extras = defineIntent.getExtras();
	    if (extras != null){
	    	type = extras.getInt("com.brarovan.dominoes.PickListType", -1);
	    } else {
	    	finish();
	    }
	    
	    setContentView(R.layout.picklist);
	    ListView listView = findViewById(R.id.ListView01);
	    // types 1 and 2 pick an app for a quick action, anything else picks a style
	    if (type == 1 || type == 2){
	    	listView.setAdapter(new AppListAdapter(this));
	    } else {
	    	listView.setAdapter(new StyleListAdapter(this));
	    }
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View view, 
	            int position, long id) {
	          
	          if (type == 1 || type == 2){ 
		          // AppListAdapter items must be Intents, because the chosen one is returned
		          // unchanged as the result.
		          Intent appIntent = (Intent) parent.getAdapter().getItem(position);
		          returnAppResult(position, appIntent);
		      } else {
		          Intent styleIntent = new Intent();
		          // A style pick returns the list position under "com.brarovan.dominoes.STYLE".
		          styleIntent.putExtra("com.brarovan.dominoes.STYLE",position);
		          returnStyleResult(styleIntent);
		      }
	        }
	     });
		
	}
	

}
