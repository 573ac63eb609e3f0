/*
 * Feeds a photo grid whose cells show an image and, outside crop mode, a select button.
 * fixedPhotos comes from the constructor and photoPaths from setPhotoPaths. When useSecondList is
 * true, count and images come from fixedPhotos; otherwise they come from photoPaths. Selection
 * lives in the static selectedPhotos list, which onPhotoSelectClick edits under a cap of nine,
 * telling the listener of each change. In crop mode, tapping an image opens CutPictureActivity
 * with its path instead. None of the setters refresh the grid, so set them before it is shown or
 * call notifyDataSetChanged.
 */
package io.jalnetix.contacts.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import io.jalnetix.R;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.PicassoUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.mine.activity.CutPictureActivity;

import java.util.ArrayList;
import java.util.List;

public class PickPhotoGrideViewAdapter extends BaseAdapter {
    /**
     * Counted and loaded when useSecondList is true, and always the source for openCutPicture.
     */
    private List<String> fixedPhotos;
    /**
     * Null until setPhotoPaths is called. With useSecondList false, getCount and getView read it,
     * so it has to be set first.
     */
    private List<String> photoPaths;
    private Context context;
    private boolean multiSelect;
    private boolean cropMode = false;//false 选择图片模式 true 剪切图片模式
    private boolean useSecondList = false;
    private OnPhotoSelectListener listener;
    private String teamCommId;
    /**
     * Static, so one selection is shared by every instance of this adapter and outlives each of
     * them. Nothing in this class empties it as a whole.
     */
    public static ArrayList<String> selectedPhotos = new ArrayList<>();

    public PickPhotoGrideViewAdapter(List<String> photoPaths, Context context,
                                     boolean selectModel) {
        multiSelect = selectModel;
        fixedPhotos = photoPaths;
        this.context = context;

    }

    public void setUseSecondList(boolean useSecondList) {
        this.useSecondList = useSecondList;
    }

    public void setPhotoPaths(List<String> photoPaths) {
        this.photoPaths = photoPaths;
    }

    public void setCropMode(boolean cropMode) {
        this.cropMode = cropMode;
    }

    public void setTeamCommId(String teamCommId) {
        this.teamCommId = teamCommId;
    }

    /**
     * Both useSecondList branches return the same count, so multiSelect has no effect here.
     */
    @Override
    public int getCount() {
        if (useSecondList && !multiSelect) {
            return fixedPhotos.size();
        } else if (useSecondList) {
            return fixedPhotos.size();
        } else {
            return photoPaths.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (useSecondList && !multiSelect) {
            return fixedPhotos.get(position);
        } else if (useSecondList) {
            return fixedPhotos.get(position);
        } else {
            return photoPaths.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position is rewritten on every bind, new or recycled. The select handler reads it from
        // the row's tag at tap time, and a recycled row may now stand for a different item.
        PhotoViewHolder holder = null;
        if (convertView == null) {
            holder = new PhotoViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.contacts_team_creatteam_selected_iamges_item,
                    null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.photoGridItemImageIv);
            holder.imageButton = (ImageButton) convertView.findViewById(R.id.photoGridItemSelectIb);
            holder.position = position;
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
            holder.position = position;
        }
        // The button first gets the unselected or selected icon by photoPaths. The branches below
        // may then switch it to the selected icon, checking against fixedPhotos when useSecondList
        // is true.
        if (cropMode) {
            holder.imageButton.setVisibility(View.GONE);
        } else {
            holder.imageButton.setVisibility(View.VISIBLE);
            if (photoPaths != null && selectedPhotos.contains(photoPaths.get(position))) {
                holder.imageButton.setImageResource(R.drawable.common_icon_choose_s);
            } else {
                holder.imageButton.setImageResource(R.drawable.common_icon_choose_n);
            }
        }
        // Clears any tint a recycled cell kept.
        holder.imageView.setColorFilter(null);
        holder.imageView.setTag(R.id.pick_phone_tag_second, position);
        // Handlers are set anew on each bind so this one captures the current position. Outside
        // crop mode, tapping the image does nothing.
        convertView.findViewById(R.id.photoGridItemImageIv).setOnClickListener(v -> openCutPicture(position, v));
        final View itemView = convertView;
        // The row itself is captured rather than a position, so the handler reads whatever
        // position the row holds when tapped.
        convertView.findViewById(R.id.photoGridItemSelectIb).setOnClickListener(v->onPhotoSelectClick(itemView, v));
        // The three branches differ only in which list supplies the path: fixedPhotos for the
        // first two, photoPaths for the last.
        if (useSecondList && !multiSelect) {
            holder.imageButton.setVisibility(cropMode ? View.GONE : View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
            PicassoUtils.picassoWithCenterInsideImage(context, fixedPhotos.get(position),
                    holder.imageView.getMeasuredWidth(),
                    holder.imageView.getMeasuredHeight(), R.drawable.common_image_def_1, holder.imageView, false);
            if (selectedPhotos.contains(fixedPhotos.get(((PhotoViewHolder) convertView.getTag()).position))) {
                ((ImageButton) convertView.findViewById(R.id.photoGridItemSelectIb))
                        .setImageResource(R.drawable.common_icon_choose_s);
            }
        } else if (useSecondList) {
            holder.imageButton.setVisibility(cropMode ? View.GONE : View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
            PicassoUtils.picassoWithCenterInsideImage(context, fixedPhotos.get(position),
                    holder.imageView.getMeasuredWidth(),
                    holder.imageView.getMeasuredHeight(), R.drawable.common_image_def_1, holder.imageView, false);
            if (selectedPhotos.contains(fixedPhotos.get(((PhotoViewHolder) convertView.getTag()).position))) {
                ((ImageButton) convertView.findViewById(R.id.photoGridItemSelectIb))
                        .setImageResource(R.drawable.common_icon_choose_s);
            }
        } else {
            holder.imageButton.setVisibility(cropMode ? View.GONE : View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
            PicassoUtils.picassoWithCenterInsideImage(context, photoPaths.get(position),
                    holder.imageView.getMeasuredWidth(),
                    holder.imageView.getMeasuredHeight(), R.drawable.common_image_def_1, holder.imageView, false);
            if (selectedPhotos.contains(photoPaths.get(((PhotoViewHolder) convertView.getTag()).position))) {
                ((ImageButton) convertView.findViewById(R.id.photoGridItemSelectIb))
                        .setImageResource(R.drawable.common_icon_choose_s);
            }
        }
        return convertView;
    }

    static class PhotoViewHolder {
        public int position;

        ImageView imageView;
        ImageButton imageButton;
    }

    /**
     * Reads fixedPhotos even when useSecondList is false. choose_head_image is always true here,
     * because the body runs only in crop mode. team_choose_head_comm_id is added only when the
     * team id has text.
     */
    private void openCutPicture(int position, View v) {
        if (cropMode) {
            Intent intent = new Intent(context, CutPictureActivity.class);
            intent.putExtra("choose_head_image", cropMode);
            intent.putExtra("cutPictureBitmap", fixedPhotos.get(position));
            if (StringUtils.hasText(teamCommId)) {
                intent.putExtra("team_choose_head_comm_id", teamCommId);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Handles four cases by multiSelect and useSecondList. Tapping a selected path removes it,
     * resets icon and tint, and sends false to the listener. Otherwise, with multiSelect a new
     * path fills a free slot or replaces the earliest selection. Without multiSelect, a full
     * selection of nine shows a toast instead.
     */
    private void onPhotoSelectClick(View convertView, View v) {
        if (multiSelect) {
            if (useSecondList) {
                if (selectedPhotos.contains(fixedPhotos.get(((PhotoViewHolder) convertView.getTag()).position))) {
                    selectedPhotos
                            .remove(fixedPhotos.get(((PhotoViewHolder) convertView.getTag()).position));
                    if (listener != null) {
                        listener.onPhotoChecked(
                                fixedPhotos.get(((PhotoViewHolder) convertView.getTag()).position), false);
                    }

                    ((PhotoViewHolder) convertView.getTag()).imageButton
                            .setImageResource(R.drawable.common_icon_choose_n);
                    ((PhotoViewHolder) convertView.getTag()).imageView.setColorFilter(null);
                } else {
                    // This branch uses a single slot. An empty selection takes the path; otherwise
                    // the earliest entry is swapped out. For example, with [a] selected, tapping b
                    // gives [b] and calls the listener with (a, false) then (b, true).
                    if (selectedPhotos.size() == 0) {
                        selectedPhotos
                                .add(fixedPhotos.get(((PhotoViewHolder) convertView.getTag()).position));
                        if (listener != null) {
                            listener.onPhotoChecked(
                                    fixedPhotos.get(((PhotoViewHolder) convertView.getTag()).position), true);
                        }

                        ((PhotoViewHolder) convertView.getTag()).imageButton
                                .setImageResource(R.drawable.common_icon_choose_s);
                    } else {
                        // notifyDataSetChanged redraws the dropped path's cell without its
                        // selected icon. The tapped cell's icon is set directly below.
                        String dropped = selectedPhotos.remove(0);
                        notifyDataSetChanged();
                        selectedPhotos
                                .add(fixedPhotos.get(((PhotoViewHolder) convertView.getTag()).position));
                        if (listener != null) {
                            listener.onPhotoChecked(dropped, false);
                            listener.onPhotoChecked(
                                    fixedPhotos.get(((PhotoViewHolder) convertView.getTag()).position), true);
                        }

                        ((PhotoViewHolder) convertView.getTag()).imageButton
                                .setImageResource(R.drawable.common_icon_choose_s);
                    }
                }

            } else {
                if (selectedPhotos.contains(photoPaths.get(((PhotoViewHolder) convertView.getTag()).position))) {
                    selectedPhotos.remove(photoPaths.get(((PhotoViewHolder) convertView.getTag()).position));
                    if (listener != null) {
                        listener.onPhotoChecked(
                                photoPaths.get(((PhotoViewHolder) convertView.getTag()).position), false);
                    }

                    ((PhotoViewHolder) convertView.getTag()).imageButton
                            .setImageResource(R.drawable.common_icon_choose_n);
                    ((PhotoViewHolder) convertView.getTag()).imageView.setColorFilter(null);
                } else if (selectedPhotos.size() < 9) {
                    // Below the cap of nine, the path is appended to the end.
                    selectedPhotos.add(photoPaths.get(((PhotoViewHolder) convertView.getTag()).position));
                    if (listener != null) {
                        listener.onPhotoChecked(
                                photoPaths.get(((PhotoViewHolder) convertView.getTag()).position), true);
                    }

                    ((PhotoViewHolder) convertView.getTag()).imageButton
                            .setImageResource(R.drawable.common_icon_choose_s);
                } else {
                    // At nine entries, the earliest one gives way. For example, [p1..p9] plus a
                    // tap on p10 gives [p2..p10], with (p1, false) then (p10, true) sent to the
                    // listener.
                    String dropped = selectedPhotos.remove(0);
                    notifyDataSetChanged();
                    selectedPhotos.add(photoPaths.get(((PhotoViewHolder) convertView.getTag()).position));
                    if (listener != null) {
                        listener.onPhotoChecked(dropped, false);
                        listener.onPhotoChecked(
                                photoPaths.get(((PhotoViewHolder) convertView.getTag()).position), true);
                    }

                    ((PhotoViewHolder) convertView.getTag()).imageButton
                            .setImageResource(R.drawable.common_icon_choose_s);
                }
            }
        } else {
            // Without multiSelect, selection is capped at nine and nothing is ever replaced.
            if (useSecondList) {
                if (selectedPhotos.contains(fixedPhotos.get(((PhotoViewHolder) convertView.getTag()).position))) {
                    selectedPhotos
                            .remove(fixedPhotos.get(((PhotoViewHolder) convertView.getTag()).position));

                    if (listener != null) {
                        listener.onPhotoChecked(
                                fixedPhotos.get(((PhotoViewHolder) convertView.getTag()).position), false);
                    }

                    ((PhotoViewHolder) convertView.getTag()).imageButton
                            .setImageResource(R.drawable.common_icon_choose_n);
                    ((PhotoViewHolder) convertView.getTag()).imageView.setColorFilter(null);
                } else if (selectedPhotos.size() < 9) {
                    selectedPhotos
                            .add(fixedPhotos.get(((PhotoViewHolder) convertView.getTag()).position));

                    if (listener != null) {
                        listener.onPhotoChecked(
                                fixedPhotos.get(((PhotoViewHolder) convertView.getTag()).position), true);
                    }

                    ((PhotoViewHolder) convertView.getTag()).imageButton
                            .setImageResource(R.drawable.common_icon_choose_s);
                } else {
                    // With the selection full, nothing changes and the user sees a toast.
                    CustomToast.makeText(context, context.getString(R.string.pick_photo_can_not_choose_more), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (selectedPhotos.contains(photoPaths.get(((PhotoViewHolder) convertView.getTag()).position))) {
                    selectedPhotos.remove(photoPaths.get(((PhotoViewHolder) convertView.getTag()).position));

                    if (listener != null) {
                        listener.onPhotoChecked(
                                photoPaths.get(((PhotoViewHolder) convertView.getTag()).position), false);
                    }

                    ((PhotoViewHolder) convertView.getTag()).imageButton
                            .setImageResource(R.drawable.common_icon_choose_n);
                    ((PhotoViewHolder) convertView.getTag()).imageView.setColorFilter(null);
                } else if (selectedPhotos.size() < 9) {
                    selectedPhotos.add(photoPaths.get(((PhotoViewHolder) convertView.getTag()).position));

                    // Logs the new count and the added path at error level.
                    Logger.e(selectedPhotos.size() + "");
                    Logger.e(photoPaths.get(((PhotoViewHolder) convertView.getTag()).position));
                    if (listener != null) {
                        listener.onPhotoChecked(
                                photoPaths.get(((PhotoViewHolder) convertView.getTag()).position), true);
                    }

                    ((PhotoViewHolder) convertView.getTag()).imageButton
                            .setImageResource(R.drawable.common_icon_choose_s);
                } else {
                    CustomToast.makeText(context, context.getString(R.string.pick_photo_can_not_choose_more), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * The listener may stay null; every callback checks for it first.
     */
    public void setOnPhotoSelectListener(OnPhotoSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Called once for each path whose selection changed. A replacement sends false for the dropped
     * path before true for the new one.
     */
    public interface OnPhotoSelectListener {
        void onPhotoChecked(String path, boolean selected);
    }

}
