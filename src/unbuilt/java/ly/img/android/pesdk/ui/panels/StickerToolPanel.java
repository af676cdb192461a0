/*
 * Tool panel that lists sticker categories and adds or swaps stickers. A horizontal list fed by
 * the UI config's list source drives either a grid of sticker items or a fragment in a container,
 * both inside an expand view. Clicks go through handleItemSelection, which branches on item type:
 * custom items are applied while guarded by isBusy, and gallery items open an image picker whose
 * result becomes a sticker config that ApplyStickerTask applies on the main thread. applySticker
 * swaps the sticker of a captured image-sticker layer or adds a new layer. Between attach and
 * detach the panel listens to the list source to keep the stored position selected.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.media.session.b_2;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.o_2;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import items.CustomFragmentItem;
import items.CustomItem;
import app.items.FragmentItem;
import items.GalleryItem;
import app.items.ListOptionItem;

import ly.img.android.pesdk.backend.model.config.StickerConfig;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.CanvasSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.activity.BaseEditorActivity;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.model.state.UiStateSticker;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.widgets.DraggableExpandView;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.ListChangeSource;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.ViewHidingAnimatorListener;

import customsticker.CustomStickerCallback;
import customsticker.CustomStickerFragment;

import stickerui.StickerIds;
import stickerui.StickerLayouts;

import common.AppContext;
import common.MediaType;
import common.Strings;

import helpers.StickerIntents;

import editorui.ToolIds;

public class StickerToolPanel extends AbstractToolPanel implements ItemAdapter.OnItemClickListener, ListChangeSource.ListChangeListener, CustomStickerCallback {
  //region Init

  private static final int layoutRes = StickerLayouts.LAYOUT;

  /**
   * Static and public, so every panel instance shares it; each attach sets its data, type and MIME
   * extra again, and pickImageFromGallery launches a copy.
   */
  public static Intent pickImageIntent = StickerIntents.createIntent(false);
  /**
   * Set while a custom item is being handled so that further custom-item clicks skip the custom
   * branch; cleared by applySticker, by the catch in handleCustomItem and in onDetached.
   */
  private boolean isBusy = false;
  private RecyclerView stickerGrid;
  private DraggableExpandView expandView;
  private FragmentContainerView fragmentContainer;
  private UiConfigSticker uiConfig;
  private UiStateSticker uiState;
  private AssetConfig assetConfig;
  private LayerListSettings layerListSettings;
  /**
   * Captured at attach when the selected layer is an image sticker; non-null makes applySticker
   * replace that layer's sticker instead of adding a layer.
   */
  private ImageStickerLayerSettings imageLayerSettings;
  private ItemAdapter listAdapter;
  private ItemAdapter gridAdapter;
  private HorizontalListView stickerList;

  @Keep
  public StickerToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    this.assetConfig = stateHandler.getOrCreate(AssetConfig.class);
    this.layerListSettings = stateHandler.getOrCreate(LayerListSettings.class);
    this.uiConfig = stateHandler.getOrCreate(UiConfigSticker.class);
    this.uiState = stateHandler.get(UiStateSticker.class);
  }

  //endregion

  //region Lifecycle
  @Override
  protected void onAttached(Context contex, View toolPanelView) {
    super.onAttached(contex, toolPanelView);

    removeFragmentsByTag("CUSTOM_STICKERS_FRAGMENT_TAG");
    o_2 mf = findMetadataFragment();
    if (mf != null) {
      b_2.a(mf);
      throw null;
    }


    // Limits the shared picker intent to images from external media storage, with a matching
    // MIME-type extra.
    pickImageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    pickImageIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});

    imageLayerSettings = currentImageSettings();
    stickerGrid = toolPanelView.findViewById(StickerIds.STICKER_GRID);
    stickerList = toolPanelView.findViewById(ToolIds.STICKER_LIST);
    expandView = toolPanelView.findViewById(StickerIds.EXPAND_VIEW);
    fragmentContainer = toolPanelView.findViewById(StickerIds.FRAGMENT_CONTAINER);
    ListChangeSource listSource = uiConfig.getStickerListSource();
    // Subscribed here and unsubscribed in onDetached, so list callbacks arrive only while the
    // panel is attached.
    listSource.addListener(this);
    if (stickerList != null) {
      listAdapter = new ItemAdapter();
      listAdapter.setItems(listSource);
      listAdapter.setItemClickListener(this);
      stickerList.setAdapter(listAdapter);
    }

    if (stickerGrid != null) {
      // The grid starts empty; handleItemSelection fills it when a list option is chosen.
      gridAdapter = new ItemAdapter();
      gridAdapter.setItemClickListener(this);
      stickerGrid.setAdapter(gridAdapter);
    }

    // Restores the selected category: starts from the stored position and, if that item is neither
    // a ListOptionItem nor a FragmentItem, scans from index 0 for the first one that is. E.g. a
    // stored position on a gallery item with a ListOptionItem at index 2 ends at index 2; a null
    // item stops the scan.
    AdapterItem selectedItem = listAdapter.getItemAt(uiState.getSelectedPosition());
    int offset = 0;
    while (selectedItem != null && !(selectedItem instanceof ListOptionItem) &&
        !(selectedItem instanceof FragmentItem) &&
        offset < listAdapter.getItemCount()) {
      selectedItem = listAdapter.getItemAt(offset++);
    }

    // If no item of either type exists, the scan ends on a non-matching item and nothing is
    // selected.
    if (selectedItem instanceof ListOptionItem || selectedItem instanceof FragmentItem) {
      listAdapter.setSelectedItem(selectedItem);
      listAdapter.scrollToItem(selectedItem);
    }

  }

  @Override
  protected int onBeforeDetach(View toolPanelView, boolean anotherPanelWasOpened) {
    // When another panel opens, the layer selection is cleared before the base class detaches.
    if (anotherPanelWasOpened) {
      layerListSettings.setSelectedLayer(null);
    }
    return super.onBeforeDetach(toolPanelView, anotherPanelWasOpened);
  }

  @Override
  public void onDetach() {
    // Dismisses every CustomStickerFragment, then runs removeFragmentsByTag for both the sticker
    // tag and the metadata tag.
    dismissCustomFragments();
    removeFragmentsByTag("CUSTOM_STICKERS_FRAGMENT_TAG");
    removeFragmentsByTag("CUSTOM_METADATA_FRAGMENT_TAG");

  }

  @Override
  protected void onDetached() {
    // Clearing isBusy lets the next attach accept custom clicks; the list-source listener added in
    // onAttached is removed here.
    isBusy = false;
    uiConfig.getStickerListSource().removeListener(this);
  }

  //endregion


  //region Transition:  In + Out
  @Override
  protected Animator createShowAnimator(View toolPanelView) {
    AnimatorSet animatorSet = new AnimatorSet();

    // The list slides up from its own height while the expand view rises by half of its height,
    // and both fade in over 300 ms.
    ObjectAnimator stickerListAlpha = ObjectAnimator.ofFloat(stickerList, "alpha", 0, 1);
    ObjectAnimator gridAlpha = ObjectAnimator.ofFloat(expandView, "alpha", 0, 1);

    ObjectAnimator listY = ObjectAnimator.ofFloat(stickerList, "translationY", stickerList.getHeight(), 0);
    ObjectAnimator gridY = ObjectAnimator.ofFloat(expandView, "translationY", expandView.getHeight() / 2f, 0);

    animatorSet.playTogether(stickerListAlpha, gridAlpha, listY, gridY);
    animatorSet.addListener(new ViewHidingAnimatorListener(stickerList, expandView));
    animatorSet.setDuration(300);

    return animatorSet;
  }


  @Override
  protected Animator createExitAnimator(View toolPanelView) {
    AnimatorSet animatorSet = new AnimatorSet();

    ObjectAnimator alpha = ObjectAnimator.ofFloat(toolPanelView, "alpha", 1, 0);

    // The exit slide distance is the sticker list's height, not the panel's.
    ObjectAnimator y = ObjectAnimator.ofFloat(toolPanelView, "translationY", 0, stickerList.getHeight());

    animatorSet.playTogether(alpha, y);
    animatorSet.addListener(new ViewHidingAnimatorListener(toolPanelView));

    animatorSet.setDuration(300);
    return animatorSet;
  }
  //endregion

  //region History
  @Override
  protected Class[] getHistorySettings() {
    return new Class[]{LayerListSettings.class};
  }
  //endregion

  //region Events

  @Override
  protected int getLayoutResource() {
    return layoutRes;
  }
  //endregion

  //region Settings


  protected void pickImageFromGallery() {
    BaseEditorActivity activityInterface = getActivity();
    // Nothing happens when no editor activity is available.
    if (activityInterface == null) {
      return;
    }

    // Start the picker through the activity, which hands the result to the callback
    Intent intent = new Intent(pickImageIntent);
    try {
      activityInterface.startActivityForCallback(intent, (resultCode, result) -> {

        // Only RESULT_OK is handled, so a cancelled picker does nothing. An image URI becomes a
        // sticker config that is stored in the asset config, offered as the sticker variants and
        // applied through ApplyStickerTask on the main thread; any other media type shows a toast.
        if (resultCode == Activity.RESULT_OK) {
          MediaType mediaType = MediaType.fromUri(result.getData());

          if (mediaType == MediaType.IMAGE) {
            StickerConfig sticker = StickerConfig.fromUri(result.getData());
            StateHandler stateHandler = getStateHandler();
            stateHandler.getRequired(AssetConfig.class).setStickerConfig(
                sticker
            );
            stateHandler.getRequired(UiConfigSticker.class)
                .setStickerVariants(CustomItem.fromSticker(sticker));

            ThreadUtils.runOnMainThread(new ApplyStickerTask(this, sticker));
          } else {
            Toast.makeText(AppContext.getContext(), Strings.IMAGE_UNSUPPORTED, Toast.LENGTH_LONG).show();
          }
        }
      });
    } catch (ActivityNotFoundException ex) {
      // When no activity can handle the picker intent, a toast is shown instead of the exception
      // propagating.
      Toast.makeText(AppContext.getContext(), Strings.NO_PICKER_FOUND, Toast.LENGTH_LONG).show();
    }
  }


  //endregion

  @Override
  public void onItemClick(AdapterItem item) {
    // Every clicked item is cast to AbstractIdItem, so an adapter holding any other type would
    // throw ClassCastException here.
    AbstractIdItem originalItem = (AbstractIdItem) item;
    handleItemSelection(originalItem);
  }

  private void handleCustomItem(CustomItem item) {
    // The item resolves its sticker against the asset config's sticker configs.
    StickerConfig sticker = (StickerConfig)item.resolveConfig(assetConfig.getConfigFor(StickerConfig.class));
    // Plain custom items apply at once; a CustomFragmentItem takes the fragment path, where any
    // exception is printed and isBusy is cleared so that clicks work again.
    if (!(item instanceof CustomFragmentItem)) {
      applySticker(sticker);
    } else {
      Class<? extends o_2> fragmentClass = ((CustomFragmentItem) item).getFragmentClass();
      try {
        b_2.a(fragmentClass.newInstance());
        throw null;
      } catch (Exception e) {
        e.printStackTrace();
        isBusy = false;
      }
    }
  }

  /**
   * ApplyStickerTask calls this on the main thread. Without a captured image layer a new layer is
   * added; with one, the sticker is set asynchronously, and for NO_OPTIONS stickers the solid and
   * colorize colors are set to 0. Both paths clear isBusy, and the expand view collapses
   * afterwards.
   */
  public void applySticker(StickerConfig sticker) {
    if (imageLayerSettings == null) {
      addStickerLayer(sticker);
      isBusy = false;
    } else {
      imageLayerSettings.setStickerConfigAsync(sticker);
      if (StickerConfig.StickerOptions.NO_OPTIONS.equals(sticker.getOptions())) {
        imageLayerSettings.applySolidColor(0);
        imageLayerSettings.applyColorizeColor(0);
      }

      isBusy = false;
    }

    if (expandView != null) {
      expandView.collapse();
    }
  }

  private void dismissCustomFragments() {
    // A null fragment manager means nothing is dismissed; otherwise each CustomStickerFragment
    // found is dismissed.
    FragmentManager fm = getSupportFragmentManager();
    if (fm == null) return;
    List<Fragment> fragments = fm.getFragments();
    for (Fragment f : fragments) {
      if (f instanceof CustomStickerFragment) {
        ((CustomStickerFragment) f).dismiss();
      }
    }
  }

  /**
   * Passes to p each fragment other than bar whose tag contains the sticker tag. The transaction
   * is fetched lazily on the first match, and i is called only if one was fetched. Passing null
   * includes every matching fragment.
   */
  private void removeOtherCustomFragments(Fragment bar) {
    FragmentManager supportFragmentManager = getSupportFragmentManager();
    if (supportFragmentManager == null) return;
    List<Fragment> fragments = supportFragmentManager.getFragments();
    FragmentTransaction transaction = null;
    for (Fragment f : fragments) {
      // A contains check, so tags made of the sticker tag plus an item id also match.
      if (f != bar && f.getTag() != null && f.getTag().contains("CUSTOM_STICKERS_FRAGMENT_TAG")) {
        if (transaction == null) {
          transaction = supportFragmentManager.r();
        }
        transaction.p(f);
      }
    }
    if (transaction != null) {
      transaction.i();
    }
  }


  /**
   * Like removeOtherCustomFragments but with no exception and a caller-given tag: each fragment
   * whose tag contains it goes to q, with one lazily fetched transaction finished by k.
   */
  private void removeFragmentsByTag(String tag) {
    FragmentManager fm = getSupportFragmentManager();
    if (fm == null) return;
    List<Fragment> fragments = fm.getFragments();
    FragmentTransaction transaction = null;
    for (Fragment f : fragments) {
      if (f.getTag() != null && f.getTag().contains(tag)) {
        if (transaction == null) {
          transaction = fm.r();
        }
        transaction.q(f);
      }
    }
    if (transaction != null) {
      transaction.k();
    }
  }

  private o_2 findMetadataFragment() {
    FragmentManager fm = getSupportFragmentManager();
    if (fm == null) return null;
    Fragment frag = fm.findFragmentByTag("CUSTOM_METADATA_FRAGMENT_TAG");
    if (frag == null) {
      return null;
    }
    // The cast is unchecked, so a fragment of another type under this tag throws
    // ClassCastException.
    return (o_2) frag;
  }

  private CustomStickerFragment findStickerFragment(String id) {
    FragmentManager fm = getSupportFragmentManager();
    if (fm == null) return null;
    // The tag is the sticker tag with the item id appended, the same form handleItemSelection uses
    // when it hands a new fragment to the manager.
    Fragment frag = fm.findFragmentByTag("CUSTOM_STICKERS_FRAGMENT_TAG" + id);
    if (frag == null) {
      return null;
    }
    return (CustomStickerFragment) frag;
  }

  private ImageStickerLayerSettings currentImageSettings() {
    AbsLayerSettings selectedLayer = layerListSettings.getSelectedLayer();
    if (selectedLayer instanceof ImageStickerLayerSettings) {
      return ((ImageStickerLayerSettings) selectedLayer);
    }

    return null;
  }

  public void addStickerLayer(StickerConfig sticker) {
    StateHandler stateHandler = getStateHandler();
    SpriteLayerSettings sticker1 = stateHandler.create(ImageStickerLayerSettings.class, sticker);
    // With auto-select, the layer is added and selected; otherwise it is only added and the menu
    // state is asked to leave the tool.
    if (stateHandler.get(CanvasSettings.class).isAutoSelectSprites()) {
      layerListSettings.addAndSelectLayer(sticker1);
    } else {
      layerListSettings.addLayer(sticker1);
      stateHandler.get(UiStateMenu.class).leaveTool(false);
    }
  }


  @Override
  public void onItemsInserted(List list, int fromIndex) {

  }

  @Override
  public void onItemsMoved(List list, int fromIndex, int toIndex) {
    // After 100 ms, reselects and scrolls to the stored position when it lies in [fromIndex,
    // toIndex); e.g. from 2 to 5 with stored position 4 reselects 4, while 5 is skipped. The
    // position is read when the delay ends, not at call time.
    stickerList.postDelayed(() -> {
      if (uiState.getSelectedPosition() >= fromIndex && uiState.getSelectedPosition() < toIndex) {
        listAdapter.selectItem(uiState.getSelectedPosition());
        listAdapter.scrollTo(uiState.getSelectedPosition());
      }
    }, 100);

  }

  @Override
  public void onItemsRemoved(List list, int fromIndex) {

  }

  @Override
  public void onItemSelected(List list, int position) {

  }

  @Override
  public void onListReset(List list) {

  }

  @Override
  public void onItemFocused(List list, int position) {
    // Reselects only if the stored position still equals the focused position after the 100 ms
    // delay.
    stickerList.postDelayed(() -> {
      if (uiState.getSelectedPosition() == position) {
        listAdapter.selectItem(position);
        listAdapter.scrollTo(position);
      }
    }, 100);

  }

  @Override
  public void onRangeChanged(List list, int positionStart, int itemCount) {

  }

  @Override
  public void onRangeRemoved(List list, int positionStart, int itemCount) {

  }

  public void handleItemSelection(AbstractIdItem item) {

    // The busy check belongs to the custom branch alone; while busy, a CustomItem click falls
    // through to the later instanceof checks.
    if (!isBusy && item instanceof CustomItem) {
      isBusy = true;
      handleCustomItem(((CustomItem) item));
    } else if (item instanceof GalleryItem) {
      pickImageFromGallery();
    } else if (item instanceof ListOptionItem) {
      // A list option shows the grid, hides the fragment container, stores the item's index as the
      // selected position and fills the grid with the option's values.
      stickerGrid.setVisibility(View.VISIBLE);
      fragmentContainer.setVisibility(View.GONE);
      CustomStickerFragment selectedFragment = null;
      // Passing null means no fragment is excluded from the matching in
      // removeOtherCustomFragments.
      removeOtherCustomFragments(selectedFragment);
      int position = listAdapter.indexOf(item);
      uiState.setSelectedPosition(position);
      stickerGrid.s1(0);
      gridAdapter.setItems(((ListOptionItem) item).getValues());

      if (expandView != null) {
        // Posted, so expand runs from the view's message queue after this call returns rather than
        // inside it.
        expandView.post(() -> expandView.expand());
      }
    } else if (item instanceof FragmentItem) {
      Class<? extends CustomStickerFragment> fragmentClass;
      // Reuses a fragment already tagged with this item's id; otherwise the item's fragment class
      // is instantiated, given this panel as callback and handed to the manager with the container
      // id and that tag.
      CustomStickerFragment selectedFragment = findStickerFragment(item.getItemId());
      stickerGrid.setVisibility(View.GONE);
      fragmentContainer.setVisibility(View.VISIBLE);
      int position = listAdapter.indexOf(item);
      uiState.setSelectedPosition(position);
      FragmentManager fm = getSupportFragmentManager();
      if (selectedFragment == null) {
        fragmentClass = ((FragmentItem) item).getFragmentClass();
        try {
          // newInstance needs an accessible no-argument constructor; any exception is printed and
          // the method continues with selectedFragment still null.
          selectedFragment = fragmentClass.newInstance();

          selectedFragment.setCallback(this);
          if (fm != null) {
            fm.r()
                .c(StickerIds.FRAGMENT_CONTAINER, selectedFragment, "CUSTOM_STICKERS_FRAGMENT_TAG" + item.getItemId())
                .j();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if (fm != null) {
        fm.r().y(selectedFragment).j();
      }
      // Other sticker fragments are matched and processed, excluding the one for this item.
      removeOtherCustomFragments(selectedFragment);

      if (expandView != null) {
        expandView.post(() -> expandView.expand());
      }
    }
  }
}
