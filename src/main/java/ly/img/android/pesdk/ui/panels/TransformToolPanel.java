/*
 * Crop-and-rotate panel that ties its widgets to TransformSettings: a rotation slider limited to
 * -45..45, horizontal and vertical flip buttons, and a list of aspect items. onAttached turns edit
 * mode on and wires each widget it finds in the layout, and each lookup is null-checked.
 * onBeforeDetach turns edit mode off before the base class runs. Slider values become rotation
 * angles, negated while the image is mirrored, and updateSliderValue maps the angle back the same
 * way. Clicking an aspect item either applies its AspectRatio config or, for the reset item,
 * resets the whole transform.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.items.SelectableItems;

import coreres.CoreIds;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.AspectRatio;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigAspect;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.widgets.AdjustSlider;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;
import ly.img.android.pesdk.utils.ViewHidingAnimatorListener;

import transformres.TransformDrawables;
import transformres.TransformIds;
import transformres.TransformLayouts;

/**
 * Crop - rotate panel
 */
public class TransformToolPanel extends AbstractToolPanel implements
    ItemAdapter.OnItemClickListener,
    View.OnClickListener,
    AdjustSlider.ChangeListener {

  private final static int layoutResource = TransformLayouts.panelToolTransform;

  private final AssetConfig assetConfig;
  private final UiConfigAspect aspectConfig;
  private final TransformSettings transformSettings;

  private HorizontalListView aspectList;
  private ItemAdapter aspectAdapter;

  private ImageSourceView verticalFlipView;
  private ImageSourceView horizontalFlipView;

  @Keep
  public TransformToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);

    assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
    aspectConfig = stateHandler.getSettingsModel(UiConfigAspect.class);
    transformSettings = stateHandler.getSettingsModel(TransformSettings.class);
  }

  @NonNull
  @Override
  protected Animator createExitAnimator(@NonNull View view) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
        ObjectAnimator.ofFloat(view, "translationY", 0f, view.getHeight())
    );
    animatorSet.addListener(new ViewHidingAnimatorListener(view));
    animatorSet.setDuration(300);
    return animatorSet;
  }

  @NonNull
  @Override
  protected Animator createShowAnimator(@NonNull View view) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0f)
    );
    animatorSet.addListener(new ViewHidingAnimatorListener(view));
    // Shows with no delay when the current tool id is "imgly_tool_transform", and over 300 ms
    // otherwise.
    animatorSet.setDuration(
        "imgly_tool_transform".equals(
            getStateHandler().getStateModel(UiStateMenu.class).getToolId()
        ) ? 0 : 300
    );
    return animatorSet;
  }

  @NonNull
  @Override
  protected Class[] getHistorySettings() {
    // Only TransformSettings is listed, the model every control here writes to.
    return new Class[]{TransformSettings.class};
  }

  @Override
  protected int getLayoutResource() {
    return layoutResource;
  }

  /**
   * Needs aspectAdapter and aspectList, which exist only if onAttached found the item list in the
   * layout.
   */
  protected void updateAspectList() {
    AspectRatio currentAspect = transformSettings.getAspectConfig();
    AbstractIdItem item = aspectConfig.getAspectList()
        .findById(currentAspect.getId());

    // Items that are SelectableItems also store the selected id and are redrawn in the adapter so
    // they show the current aspect.
    if (item instanceof SelectableItems) {
      ((SelectableItems) item).setSelectedId(currentAspect.getId());
      aspectAdapter.invalidateItem(item);
    }

    aspectAdapter.setSelection(item);

    // Scroll aspect list to show selected element
    aspectList.scrollToItemPosition(Math.max(aspectAdapter.getSelectedPosition() - 2, 0));
  }

  /**
   * Applies an aspect transformation with a {@link AbstractIdItem} from the
   * {@link #aspectList}
   */
  public void applyAspectItem(@Nullable AbstractIdItem selectedItem) {
    // Items with an AspectRatio config set the aspect; an item without one resets only if its id
    // is "imgly_crop_reset", and any other item does nothing.
    AspectRatio cropConfig = (AspectRatio) selectedItem.findConfig(assetConfig.getConfigCollectionFor(AspectRatio.class));
    if (cropConfig != null) {
      transformSettings.setAspect(cropConfig);
    } else if ("imgly_crop_reset".equals(selectedItem.getItemId())) {
      transformSettings.resetTransform();
    }
  }


  @Override
  public void onValueChanged(@NonNull AdjustSlider adjustSlider, float v, boolean fromUser) {
    // Mirroring reverses the sign: a slider value of 10 sets an angle of -10 while mirrored and 10
    // otherwise.
    if (transformSettings.isMirrored()) {
      transformSettings.setRotationAngle(-v);
    } else {
      transformSettings.setRotationAngle(v);
    }
  }

  /**
   * Inverse of onValueChanged, so the slider shows the same value the user set even while the
   * image is mirrored.
   */
  protected void updateSliderValue() {
    if (transformSettings.isMirrored()) {
      rotationSlider.setValue(-transformSettings.getRotationAngle());
    } else {
      rotationSlider.setValue(transformSettings.getRotationAngle());
    }
  }

  private AdjustSlider rotationSlider;

  @Override
  protected void onAttached(@NonNull Context context, @NonNull View rootView) {
    super.onAttached(context, rootView);
    // Edit mode stays on from attach until onBeforeDetach turns it off.
    transformSettings.setEditMode(true);
    rotationSlider = rootView.findViewById(TransformIds.rotationSlider);
    aspectList = rootView.findViewById(CoreIds.itemList);

    horizontalFlipView = rootView.findViewById(TransformIds.horizontalFlip);
    verticalFlipView = rootView.findViewById(TransformIds.verticalFlip);

    if (horizontalFlipView != null) {
      horizontalFlipView.setImageSource(
          ImageSource.create(TransformDrawables.horizontalFlip)
      );
      horizontalFlipView.setOnClickListener(this);
    }
    if (verticalFlipView != null) {
      verticalFlipView.setImageSource(
          ImageSource.create(TransformDrawables.verticalFlip)
      );
      verticalFlipView.setOnClickListener(this);
    }

    if (rotationSlider != null) {
      // Rotation from the slider is limited to plus or minus 45.
      rotationSlider.setMin(-45);
      rotationSlider.setMax(45);
      // Show the current rotation
      updateSliderValue();

      rotationSlider.setChangeListener(this);
    }

    if (aspectList != null) {
      aspectAdapter = new ItemAdapter();
      aspectAdapter.setData(aspectConfig.getAspectList());
      // Preselects the list item whose id matches the current aspect in TransformSettings.
      aspectAdapter.setSelection(
          aspectConfig.getAspectList().findById(transformSettings.getAspectConfig().getId())
      );
      aspectAdapter.setOnItemClickListener(this);

      aspectList.setAdapter(aspectAdapter);
    }

    if (rotationSlider != null) {
      final int[] loc = new int[2];
      // The slider's top edge in screen coordinates is passed to updateStageOverlapping.
      rotationSlider.getLocationOnScreen(loc);
      updateStageOverlapping(loc[1]);
    }
  }

  @Override
  protected int onBeforeDetach(@NonNull View rootView, boolean canceled) {
    transformSettings.setEditMode(false);
    return super.onBeforeDetach(rootView, canceled);
  }

  @Override
  protected void onDetached() {

  }

  @Override
  public void onClick(View view) {
    // Dispatches by view id; clicks from any other view are ignored.
    if (view.getId() == TransformIds.verticalFlip) {
      transformSettings.flipVertical();
    } else if (view.getId() == TransformIds.horizontalFlip) {
      transformSettings.flipHorizontal();
    }
  }

  @Override
  public void onItemClick(@Nullable AdapterItem item) {
    // Casts without a check, so the aspect list must hold only AbstractIdItems.
    applyAspectItem((AbstractIdItem) item);
  }
}
