/*
 * Lets the user pick local files from a list grouped under expandable headers, with each group's
 * files shown as rows or, in picture mode, as a photo grid. The list comes in through the
 * arguments or updateFileItems, and the fragment shows the list, a no-file message or the host
 * activity's loading state. Picks pass through a shared shouldCheck flag: click and touch handlers
 * weigh the size and count limits and set it, and the checkbox change listener then reads it to
 * add or drop the file in selectedFiles and tell fileCheckListener. Choosing a head image caps the
 * pick at one file.
 */
package io.jalnetix.chat.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.R;
import io.jalnetix.chat.activity.LocalFileChooseActivity;
import io.jalnetix.chat.adapter.LocalFileAdapter;
import io.jalnetix.chat.viewholder.LocalFileChildViewHolder;
import io.jalnetix.chat.viewholder.LocalFileParentViewHolder;
import io.jalnetix.chat.viewholder.PicPictureViewHolder;
import io.jalnetix.common.bean.FileBucket;
import io.jalnetix.common.bean.RecentFileItem;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.MediaFileManager;
import io.jalnetix.common.util.PicassoUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.view.AdvancedRecyclerView;
import io.jalnetix.contacts.adapter.PickPhotoGrideViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileChooseFragment extends FileChooseBaseFragment {
    /**
     * Host activity, set in onAttach; its transition loading is started and stopped from here.
     */
    private LocalFileChooseActivity activity;
    // 图片模式
    private boolean pictureMode;

    private PickPhotoGrideViewAdapter.OnPhotoSelectListener photoCheckListener;

    // 图片适配器
    private PickPhotoGrideViewAdapter photoAdapter;

    /**
     * Files currently picked; the checkbox listener adds and removes files here, and bindChildItem
     * restores each box from this list.
     */
    private List<FileBucket> selectedFiles = new ArrayList<>();

    private LocalFileAdapter fileAdapter;

    private LocalFileChooseActivity.FileCheckListener fileCheckListener;

    // 文件项
    private List<RecentFileItem> fileItems = new ArrayList<>();

    private boolean multiSelect;
    /**
     * Set once updateFileItems has run, so showEmptyView can tell an empty result from data not
     * yet delivered.
     */
    private boolean dataLoaded = false;
    private boolean chooseHeadImage = false;
    private String teamHeadImage;

    AdvancedRecyclerView<RecentFileItem> chatAllLocalFileRecycleView;

    LinearLayout chatAllNoFileLinearLayout;

    TextView chatAllNoFileTextView;

    private View rootView;

    /**
     * The items go into the arguments under "intent_data", where onCreate reads them back; the
     * list must be Serializable or the cast fails.
     */
    public static FileChooseFragment newInstance(List<RecentFileItem> items) {
        FileChooseFragment fragment = new FileChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_data", (Serializable) items);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a LocalFileChooseActivity.
        this.activity = (LocalFileChooseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.fileItems = (List<RecentFileItem>) bundle.getSerializable("intent_data");
            // The head-image flag and the team id are optional and default to false and null.
            chooseHeadImage = bundle.getBoolean("choose_head_image", false);
            teamHeadImage = bundle.getString("team_choose_head_image");
            if (chooseHeadImage) {
                maxSelectCount = 1;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated only once and reused when the view is created again, while the
        // adapter is rebuilt on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.chat_choose_file_base_fragment, null);
        }
        // 初始化适配器
        initAdapter();
        // 父类添加自定义视图
        addCustomView(rootView);
        fileAdapter.setPicMode(pictureMode);
        // Loading is stopped first; updateEmptyState below may start it again when the list is
        // empty and no data has arrived yet.
        activity.stopTransitionLoading();
        chatAllLocalFileRecycleView.beforeFirstOnRefresh();
        chatAllLocalFileRecycleView.setAdapter(fileAdapter, (position, view1) -> onFileItemClick(position, view1), null, null);
        updateEmptyState(fileItems);

        return rootView;
    }

    private void onFileItemClick(int position, View view) {
        if (!pictureMode) {
            RecentFileItem item = fileItems.get(position);
            FileBucket fileBucket = item.getFileBucket();
            CheckBox chatLocalFileCheckedCb = (CheckBox) view.findViewById(R.id.chatLocalFileCheckedCb);
            boolean currentChecked = chatLocalFileCheckedCb.isChecked();
            if (currentChecked) {
                // Always allow unchecking
                shouldCheck = true;
            } else {
                // 52428800 is 50 × 1024 × 1024. Example: with 40,000,000 already selected, a
                // 15,000,000 file gives 55,000,000, which is over the limit, so the box stays
                // unchecked and the size message shows; the count is checked only after the size
                // passes.
                if (selectedSize + fileBucket.getSize() > 52428800L) {
                    shouldCheck = false;
                    showSizeLimitMessage();
                } else if (selectedCount + 1 > maxSelectCount) {
                    shouldCheck = false;
                    showCountLimitMessage();
                } else {
                    shouldCheck = true;
                }
            }
            // shouldCheck has to be set before setChecked, because setChecked calls the change
            // listener set in bindChildItem, which reads the flag to decide whether to record the
            // file.
            if (shouldCheck) {
                // Flip state only if operation allowed
                chatLocalFileCheckedCb.setChecked(!currentChecked);
            } else if (currentChecked) {
                chatLocalFileCheckedCb.setChecked(!currentChecked);
            }
        }
    }

    private void initAdapter() {
        // Subclasses LocalFileAdapter to bind group headers and child rows; its methods share the
        // fragment's selection state.
        fileAdapter = new LocalFileAdapter(activity, fileItems) {

            @Override
            public void bindParentItem(RecyclerView.ViewHolder holder, int position, List<RecentFileItem> dataList) {
                LocalFileParentViewHolder localFileParentViewHolder = (LocalFileParentViewHolder) holder;
                localFileParentViewHolder.chatLocalFileRecentTimeTv.setText(getFileItem(position).getText());
                // The header icon follows the item's expanded flag, so recycled headers show the
                // right state.
                if (getFileItem(position).isExpand()) {
                    ((LocalFileParentViewHolder) holder).chatLocalFileExpandIv.setImageResource(R.drawable.item_recent_file_expand);
                } else {
                    ((LocalFileParentViewHolder) holder).chatLocalFileExpandIv.setImageResource(R.drawable.item_recent_file_hind);
                }
            }

            @Override
            public void bindChildItem(RecyclerView.ViewHolder mHolder, int position, List<RecentFileItem> dataList) {
                if (pictureMode) {
                    PicPictureViewHolder holder = (PicPictureViewHolder) mHolder;
                    List<String> photoPaths = new ArrayList<>();

                    // In picture mode onExpand inserts one grid row right after its header, so the
                    // header whose children fill the grid sits one position up. Example: a header
                    // at 3 puts its grid at 4, and binding 4 reads the children of item 3;
                    // position 0 is used unchanged.
                    if (position >= 1) {
                        position = position - 1;
                    }

                    if (dataList.get(position).getChild() != null && dataList.get(position).getChild().size() != 0) {
                        for (RecentFileItem item : dataList.get(position).getChild()) {
                            photoPaths.add(item.getFileBucket().getFilePath());
                        }
                    }
                    // A new grid adapter is built on each bind, and photoAdapter keeps only the
                    // most recently bound one.
                    photoAdapter = new PickPhotoGrideViewAdapter(photoPaths, activity, multiSelect);
                    photoAdapter.setUseSecondList(false);
                    photoAdapter.setPhotoPaths(photoPaths);
                    // Crop mode is on only when picking a head image; the team id is passed only
                    // when teamHeadImage has text.
                    photoAdapter.setCropMode(chooseHeadImage);
                    if (StringUtils.hasText(teamHeadImage)) {
                        photoAdapter.setTeamCommId(teamHeadImage);
                    }
                    holder.gridView.setAdapter(photoAdapter);
                    photoAdapter.setOnPhotoSelectListener(photoCheckListener);
                } else {
                    LocalFileChildViewHolder holder = (LocalFileChildViewHolder) mHolder;
                    FileBucket fileBucket = dataList.get(position).getFileBucket();
                    holder.chatLocalFileNameTv.setText(fileBucket.getFileShowName());
                    holder.chatLocalFileSizeTv.setText(FileBucket.formatSize(fileBucket.getSize()));
                    long lastModifiedTime = fileBucket.getLastModifiedTime();
                    // The last-modified value is read as epoch milliseconds and shown as
                    // year-month-day hours:minutes.
                    String dateTime = DatetimeUtils.format(new Date(lastModifiedTime), "yyyy-MM-dd" + " " + "HH:mm");
                    holder.chatLocalFileTimeTv.setText(dateTime);
                    // The thumbnail depends on the category: 0 goes to the audio thumbnail loader,
                    // 1 to the media loader with the MediaStore video URI for the file's id, and 2
                    // loads the picture at 80×80, each with its own placeholder drawable; any
                    // other value gets an icon chosen from the file name.
                    if (fileBucket.getFileCategory() == 0) {
                        PicassoUtils.picassoLoadLocalAudioTHumbPic(getActivity(), String.valueOf(fileBucket.getFilePath()), 0, 0,
                                R.drawable.common_icon_file_mp3, holder.chatLocalFileIcoIv);
                    } else if (fileBucket.getFileCategory() == 1) {
                        PicassoUtils.picassoLoadLocalMediaTHumbPic(getActivity(), Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        String.valueOf(fileBucket.getId())), 0, 0,
                                R.drawable.common_icon_file_mp4, holder.chatLocalFileIcoIv);
                    } else if (fileBucket.getFileCategory() == 2) {
                        PicassoUtils.picassoLoadLocalPic(getActivity(), fileBucket.getFilePath(), 80, 80,
                                R.drawable.common_icon_file_jpg, holder.chatLocalFileIcoIv);
                    } else {
                        Bitmap bitmap = MediaFileManager.getFileIconBitmap(getResources(), fileBucket.getFileShowName());
                        holder.chatLocalFileIcoIv.setImageBitmap(bitmap);
                    }

                    // Listeners are attached before the box state is restored, so a restore on a
                    // recycled holder reaches this row's file rather than the file bound before;
                    // the contains checks in onCheckChanged make that restore change nothing.
                    holder.chatLocalFileCheckedCb.setOnTouchListener((v, event) -> onCheckTouch(holder, fileBucket, v, event));
                    holder.chatLocalFileCheckedCb.setOnCheckedChangeListener((buttonView, isChecked) ->
                            onCheckChanged(fileBucket, buttonView, isChecked));
                    if (selectedFiles.contains(fileBucket)) {
                        holder.chatLocalFileCheckedCb.setChecked(true);
                    } else {
                        holder.chatLocalFileCheckedCb.setChecked(false);
                    }
                }
            }

            private boolean onCheckTouch(LocalFileChildViewHolder holder, FileBucket fileBucket, View v, MotionEvent event) {
                // Only the release decides; other touch events return false and reach the checkbox
                // unchanged.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }

                // Unchecking is always allowed: the event is passed on and the box toggles off.
                if (holder.chatLocalFileCheckedCb.isChecked()) {
                    shouldCheck = true;
                    return false;
                }

                if (selectedSize + fileBucket.getSize() > 52428800L) {
                    shouldCheck = false;
                    showSizeLimitMessage();
                } else if (selectedCount + 1 > maxSelectCount) {
                    shouldCheck = false;
                    showCountLimitMessage();
                } else {
                    shouldCheck = true;
                }

                // Returning true consumes the release, so the checkbox never sees the click and
                // stays unchecked when a limit is hit.
                return shouldCheck ? false : true;
            }

            private void onCheckChanged(FileBucket fileBucket, CompoundButton buttonView, boolean isChecked) {
                // With shouldCheck set, the file is added or removed to match the box; the
                // contains checks keep duplicates out of the list and notify the listener only
                // when the selection really changes.
                if (shouldCheck) {
                    if (isChecked) {
                        if (!selectedFiles.contains(fileBucket)) {
                            selectedFiles.add(fileBucket);
                            if (fileCheckListener != null) {
                                fileCheckListener.onFileCheckChanged(FileChooseFragment.this, fileBucket, isChecked);
                            }
                        }
                    } else {
                        if (selectedFiles.contains(fileBucket)) {
                            selectedFiles.remove(fileBucket);
                            if (fileCheckListener != null) {
                                fileCheckListener.onFileCheckChanged(FileChooseFragment.this, fileBucket, isChecked);
                            }
                        }
                    }
                } else {
                    if (!isChecked) {
                        if (selectedFiles.contains(fileBucket)) {
                            selectedFiles.remove(fileBucket);
                            if (fileCheckListener != null) {
                                fileCheckListener.onFileCheckChanged(FileChooseFragment.this, fileBucket, isChecked);
                            }
                        }
                    }
                }
            }
        };

        fileAdapter.setExpandListener(new LocalFileAdapter.ExpandListener() {
            @Override
            public void onExpand(RecyclerView.ViewHolder holder, int position, RecentFileItem item) {
                LocalFileParentViewHolder localFileParentViewHolder = (LocalFileParentViewHolder) holder;
                List<RecentFileItem> childrenList = item.getChild();
                // A header without a child list cannot expand.
                if (null == childrenList) {
                    return;
                }
                item.setChild(childrenList);
                // Picture mode adds a single grid row after the header, which bindChildItem fills
                // from the header's children; otherwise every child becomes its own row.
                if (pictureMode) {
                    RecentFileItem gridRow = new RecentFileItem(item.getText(), 1);
                    fileAdapter.addItem(gridRow, position + 1);

                } else {
                    fileAdapter.addItems(childrenList, position + 1);
                }

                item.setIsExpand(true);
                localFileParentViewHolder.chatLocalFileExpandIv.setImageResource(R.drawable.item_recent_file_expand);
            }

            @Override
            public void onCollapse(RecyclerView.ViewHolder holder, int position, RecentFileItem item) {
                LocalFileParentViewHolder localFileParentViewHolder = (LocalFileParentViewHolder) holder;
                List<RecentFileItem> childrenList = item.getChild();
                if (null == childrenList) {
                    return;
                }
                // Removal relies on the rows added by onExpand still following the header: a
                // header at 2 with 5 children drops rows 3 to 7, and in picture mode only row 3.
                if (pictureMode) {
                    fileAdapter.removeItem(position + 1);
                } else {
                    fileAdapter.removeItems(position + 1, childrenList.size());
                }
                item.setIsExpand(false);
                localFileParentViewHolder.chatLocalFileExpandIv.setImageResource(R.drawable.item_recent_file_hind);
            }
        });
        // Row clicks toggle the checkbox only in file mode; grid picks go through the photo
        // adapter's listener.
        if (!pictureMode) {
            fileAdapter.setItemClickListener((view, position) -> toggleFileCheck(view, position));
        }
    }

    private void toggleFileCheck(View view, int position) {
        RecentFileItem item = fileItems.get(position);
        FileBucket fileBucket = item.getFileBucket();
        CheckBox chatLocalFileCheckedCb = (CheckBox) view.findViewById(R.id.chatLocalFileCheckedCb);
        boolean currentChecked = chatLocalFileCheckedCb.isChecked();

        if (currentChecked) {
            // Always allow unchecking
            shouldCheck = true;
        } else {
            if (selectedSize + fileBucket.getSize() > 52428800L) {
                shouldCheck = false;
                showSizeLimitMessage();
            } else if (selectedCount + 1 > maxSelectCount) {
                shouldCheck = false;
                showCountLimitMessage();
            } else {
                shouldCheck = true;
            }
        }

        if (shouldCheck) {
            // Flip state only if operation allowed
            chatLocalFileCheckedCb.setChecked(!currentChecked);
        } else if (currentChecked) {
            chatLocalFileCheckedCb.setChecked(!currentChecked);
        }
    }

    @Override
    public void updateFileItems(List<RecentFileItem> fileItems) {
        this.fileItems = fileItems;
        // Storing the list in the arguments lets onCreate read the latest list if the fragment is
        // created again; getArguments must be non-null, as newInstance ensures.
        getArguments().putSerializable("intent_data", (Serializable) fileItems);
        dataLoaded = true;
        if (fileItems != null && fileItems.size() > 0) {
            RecentFileItem parentAll = fileItems.get(0);
            List<RecentFileItem> childList = parentAll.getChild();
            // In file mode the first group is opened by inserting its children right after it in
            // the given list; the isExpand check keeps a repeated call from inserting them twice.
            if (!parentAll.isExpand() && childList != null && !pictureMode) {
                parentAll.setIsExpand(true);
                fileItems.addAll(1, childList);
            }
        }
        // Before onCreateView builds the adapter, only the list is kept, and onCreateView shows it
        // then.
        if (fileAdapter != null) {
            fileAdapter.setItems(fileItems);
            updateEmptyState(fileItems);
        }

    }

    private void showFileList() {
        // Does nothing until the views are bound.
        if (chatAllNoFileLinearLayout != null && chatAllLocalFileRecycleView != null) {
            chatAllNoFileLinearLayout.setVisibility(View.GONE);
            chatAllLocalFileRecycleView.setVisibility(View.VISIBLE);
            activity.stopTransitionLoading();
            scheduleRefresh();
        }
    }

    public void showEmptyView() {
        if (chatAllNoFileLinearLayout != null && chatAllLocalFileRecycleView != null) {
            // Before any data arrives, an empty list means loading, so the list stays visible and
            // the loading state starts; after data arrives it means no files.
            if (dataLoaded) {
                chatAllNoFileLinearLayout.setVisibility(View.VISIBLE);
                chatAllNoFileTextView.setText(getActivity().getResources().getString(R.string.chat_local_file_choose_no_file));
                activity.stopTransitionLoading();
                chatAllLocalFileRecycleView.setVisibility(View.GONE);
                scheduleRefresh();
            } else {
                chatAllNoFileLinearLayout.setVisibility(View.GONE);
                chatAllLocalFileRecycleView.setVisibility(View.VISIBLE);
                activity.startTransitionLoading();
            }
        }
    }

    public void scheduleRefresh() {
        if (chatAllLocalFileRecycleView != null) {
            // Refresh is turned off 500 ms later on the view's message queue.
            chatAllLocalFileRecycleView.postDelayed(() -> disableRefresh(), 500);
        }
    }

    private void disableRefresh() {
        // Checked again because the field can be null by the time the delayed call runs.
        if (chatAllLocalFileRecycleView != null) {
            chatAllLocalFileRecycleView.setRefreshableFalse();
        }
    }

    private void updateEmptyState(List<RecentFileItem> fileItems) {
        if (fileItems != null && fileItems.size() > 0) {
            showFileList();
        } else {
            showEmptyView();
        }
    }

    /**
     * A null listener is allowed; the change handlers then skip notification.
     */
    public void setOnFileCheckChangedListener(LocalFileChooseActivity.FileCheckListener listener) {
        fileCheckListener = listener;
    }

}
