/*
 * Shows a bottom-sheet dialog with five stars. Touches on the star row light the stars up to the
 * finger, and on release the lit ones are counted into selectedStars, which enables or disables
 * the rate button. Rating sends that count through AgentService.setSessionMode on the IO
 * dispatcher. For four or five stars it also marks the app as rated and opens the store page.
 * dialogShowing is true from just before show until the dismiss listener clears it.
 */
package app.core

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import raltetix.AndroidViewer.R

object StarRating {
	private var selectedStars = 5
	var dialogShowing = false
	
	private fun expandSheet(dialog: BottomSheetDialog) {
		val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) ?: return
		BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
	}
	
	private fun openStorePage(context: Context, packageName: String) {
		try {
			// If no activity handles the market scheme, the same listing is opened through the web
			// URL.
			context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
		} catch (e: ActivityNotFoundException) {
			context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
		}
	}
	
	private fun onRateClick(context: Context, dialog: BottomSheetDialog, v: View) {
		// Disabled at once so repeated taps cannot send the rating twice; the dialog is dismissed
		// only after the IO call returns.
		v.isEnabled = false
		CoroutineScope(Dispatchers.Main).launch {
			withContext(Dispatchers.IO) { AgentService.setSessionMode(selectedStars) }
			if (selectedStars > 3) {
				RatingPreferences.getInstance(context).setRated(true)
				openStorePage(context, context.packageName)
			}
			dialog.dismiss()
		}
	}
	
	private fun onCancelClick(dialog: BottomSheetDialog, v: View) {
		dialog.dismiss()
	}
	
	private fun onDismiss(dialog: DialogInterface) {
		dialogShowing = false
	}
	
	private fun onStarTouch(stars: List<ImageView>, customView: View, view: View, event: MotionEvent): Boolean {
		when (event.action) {
			MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
				// number of stars up to and including the one under the touch point
				val starWidth = view.width / stars.size
				// Integer division gives each star an equal slot; with a width of 500 and five
				// stars, x = 250 lights (250 / 100) + 1 = 3 stars, and touches far past either end
				// clamp to 0 or 5.
				val pos = ((event.x / starWidth).toInt() + 1).coerceIn(0, stars.size)
				stars.forEachIndexed { i, star ->
					star.setImageResource(if (i < pos) R.drawable.ic_star_on else R.drawable.ic_star_off)
					// The tag records the lit state so that ACTION_UP can count it without
					// comparing drawables.
					star.tag = i < pos
				}
				return true
			}
			
			MotionEvent.ACTION_UP -> {
				selectedStars = stars.count { it.tag == true }
				customView.findViewById<TextView>(R.id.button_rate)?.isEnabled = selectedStars > 0
				view.performClick()
				return true
			}
		}
		// Other actions, such as ACTION_CANCEL, fall through to false and leave selectedStars as
		// it was.
		return false
	}
	
	fun showRateDialog(context: Context) {
		// Reset so a count from an earlier dialog is not sent; rating without touching the stars
		// sends 0.
		selectedStars = 0
		val dialog = BottomSheetDialog(context, R.style.Theme_BottomDialog)
		val customView = LayoutInflater.from(context).inflate(R.layout.dialog_rate_review, null)
		dialog.setContentView(customView)
		dialog.setCancelable(true)
		
		val items = listOf<ImageView>(
			customView.findViewById(R.id.star_1), customView.findViewById(R.id.star_2),
			customView.findViewById(R.id.star_3), customView.findViewById(R.id.star_4),
			customView.findViewById(R.id.star_5)
		)
		
		customView.findViewById<TextView>(R.id.button_rate)?.setOnClickListener { v -> onRateClick(context, dialog, v) }
		customView.findViewById<TextView>(R.id.button_cancel)?.setOnClickListener { v -> onCancelClick(dialog, v) }
		dialog.setOnDismissListener { onDismiss(it) }
		customView.findViewById<LinearLayout>(R.id.star_container).setOnTouchListener { v, e -> onStarTouch(items, customView, v, e) }
		
		// Called before show(); if the design_bottom_sheet view is not found, the sheet keeps its
		// default state.
		expandSheet(dialog)
		// buttons side by side in landscape, stacked otherwise
		val isHorizontal = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
		customView.findViewById<LinearLayout>(R.id.button_container).orientation = if (isHorizontal) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
		dialogShowing = true
		dialog.show()
	}
}
