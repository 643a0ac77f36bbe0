/*
 * Builds a purchase screen with two buttons: one starts the "remove_ads" purchase and the other
 * restores earlier purchases, both through PurchaseSetup. Suppliers read the remove-ads button's
 * icon and enabled state from GameManager.isInitialised. layout centres the purchase button in the
 * table bounds and puts the restore button near the top edge, and fading out pops the screen.
 */
package app.scene;

import app.game.GameManager;
import app.gameui.Colors;
import app.text.CompositeText;
import app.text.KeyText;
import app.text.Strings;
import app.ui.IconSupplier;
import app.ui.Indicator;
import app.ui.Visibility;
import entity.Callback;
import game.core.PurchaseSetup;
import game.core.TableLayout;
import hud.Label;
import hud.StateSupplier;

public class StoreScene extends Screen {

	Indicator removeAdsButton, restoreButton;
	
	public StoreScene() {
		this.title = new KeyText(Strings.settingsKey, "iap");
		// The label's value is the current PurchaseSetup.productId, falling back to Strings.blank
		// when it is null, so the composite text never gets a null part.
		Label title = new Label() {

			@Override
			public String value() {
				String productId = PurchaseSetup.productId;
				return productId == null ? Strings.blank : productId;
			}
		};
		CompositeText removeAdsText = new CompositeText(new KeyText(Strings.menuKey, "remove_ads"), title);
		final Indicator.Icon a1 = new Indicator.Icon(Colors.secondary, null);
		final Indicator.Icon a2 = new Indicator.Icon(Colors.disabled, null);
		state = Visibility.ACTIVE;

		IconSupplier appearanceSupplier = new IconSupplier() {
			@Override
			public Indicator.Icon getIcon() {
				// Both suppliers test the same flag, so the disabled colour and the DISABLED state
				// always go together.
				return GameManager.isInitialised ? a2 : a1;
			}
		};
		StateSupplier stateSupplier = new StateSupplier() {
			@Override
			public Visibility getState() {
				return GameManager.isInitialised ? Visibility.DISABLED : Visibility.ACTIVE;
			}
		};
		removeAdsButton = new Indicator(appearanceSupplier, new Callback() {
			@Override
			public void run() {
				PurchaseSetup.purchaseProduct("remove_ads");
			}
		}, stateSupplier);
		removeAdsButton.fadeValue = removeAdsText;
		removeAdsButton.scale = 1;

		restoreButton = new Indicator(Colors.primary, new KeyText(Strings.settingsKey, "restore"), new Callback() {
			@Override
			public void run() {
				PurchaseSetup.restorePurchases();
			}
		});
		restoreButton.scale = 1;
		buttons.add(removeAdsButton);
		buttons.add(restoreButton);
	}
	
	
	@Override
	public void onFadeOut() {
		super.onFadeOut();
		GameManager.popScreen();
	}

	@Override
	public void reset() {
		super.reset();
	}

	@Override
	public void layout() {
		// Both buttons get the same size, taken from ballSize: with ballSize 20, height is
		// (int)30.0 = 30 and width is 200.
		int height = (int) (TableLayout.ballSize * 1.5f);
		int width = TableLayout.ballSize * 10;
		
		int x = TableLayout.leftBound + (TableLayout.rightBound - TableLayout.leftBound) / 2;
		int y = TableLayout.topBound + (TableLayout.bottomBound - TableLayout.topBound) / 2;
		
		removeAdsButton.setBounds(x, y, width, height, width, height, width, height);
		
		// The restore button goes near the top instead of the centre: with topBound 100, height 30
		// and pocketSize 25, y = 100 + 15 + 25 = 140.
		y = TableLayout.topBound + (height) / 2;
		y += TableLayout.pocketSize;
		restoreButton.setBounds(x, y, width, height, width, height, width, height);
	}

	@Override
	public void update() {
		super.update();
	}

}
