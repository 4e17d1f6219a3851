package com.norrinex.mobilecommerce;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.norrinex.mobilecommerce.Adapters.AdapterVtexOrderChoice;
import com.norrinex.mobilecommerce.Utils.HelperActionBars;
import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.lanvabex.vtex.Models.VtexOrdination;
import com.lanvabex.vtex.Utils.Constants;

/**
 * Lists the supported ordination methods and returns the chosen one to the caller as the result.
 */
public class VtexOrdinationChoiceActivity extends Activity implements OnItemClickListener{

	private HelperActionBars 	helperActionBars;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_vtex_ordination_choice);

		setActionBar();

		setupView();
	}

	private void setActionBar() {

		helperActionBars = new HelperActionBars();
		// Passing false here differs from the product screens, which pass true.
		helperActionBars.configureActionBarWithViewReturn(this, getActionBar(), false, getResources().getString(R.string.option));
	}

	@Override
	protected void onResume() {
		if (helperActionBars != null) {
			helperActionBars.updateBagge(this);
		}
		super.onResume();
	}

	private void setupView() {
		
		
		ListView listView = (ListView) findViewById(R.id.activity_labellamafia_choice_list);
		// The adapter and onItemClick both read the same Constants list, so positions line up only
		// while that list keeps its order.
		listView.setAdapter(new AdapterVtexOrderChoice(this, Constants.getSupportedOrdinationMethods()));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		//call return activity with values
		returnActivity((VtexOrdination) Constants.getSupportedOrdinationMethods().get(position));
	}
	


	/**
	 * Sends the chosen ordination as result to this activity
	 * or to its parent, if there is one, and closes the screen
	 * @param ordination the object selected by the user
	 */
	private void returnActivity(VtexOrdination ordination) {

		// When this screen is embedded, the result is set on the parent activity, because that is
		// the one that returns it.
		Activity activity = this;
		if (getParent() != null) {
			//get the parent activity
			activity = getParent();
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		//save the ordination object into the bundle
		bundle.putSerializable(VtexOrdination.class.toString(), ordination);
		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		// Closes through the custom back handling, so the result is delivered together with the
		// exit transition.
		onBackPressed();
	}
	
	/**
	 * Retuns to the parent activity on first level
	 * on Action Bar cusmtom view(the arrow on top left)
	 * @param v return view button
	 */
	public void onReturnPressed(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Back never calls super here; closing relies entirely on callTransitionOutPosition.
		HelperAnimations.callTransitionOutPosition(this);
	}

	/**
	 * Calls the cart on the VTEX Store solution
	 * call from the XML layout trigger
	 * @param view whe cart button
	 */
	public void openCart(View view) {
		HelperActionBars.actionBarCallCart(this);
	}
}
