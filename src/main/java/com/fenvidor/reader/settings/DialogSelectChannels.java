/*
 * Presents a scrollable list of check boxes, one per stream recommended for the channel given to
 * setChannel, and saves the ticked stream ids as one comma-separated string under this
 * preference's key. onCreateDialogView reads that string back to pre-tick the boxes and fills the
 * checkBoxes array. onClick walks that array when the positive button is pressed. So setChannel
 * must be called before the dialog opens, and onClick depends on the view having been built first.
 * Storage goes through Settings2.loadString and Settings2.saveString.
 */
package com.fenvidor.reader.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fenvidor.reader.entity.Stream;
import com.fenvidor.reader.util.Settings2;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/*
 * 定制频道pref
 */
public class DialogSelectChannels extends DialogPreference {
    
    /**
     * Filled in onCreateDialogView in the same order as the recommended streams; each box carries
     * its stream id as its tag.
     */
    private CheckBox[] checkBoxes;
    
    private Stream channel;
    
    public DialogSelectChannels(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogSelectChannels(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public final void setChannel(Stream channel) {
        this.channel = channel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button saves; any other button leaves the stored selection as it was.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            System.err.println("positiveResult");
            StringBuilder builder = new StringBuilder();
            for (CheckBox checkBox : checkBoxes) {
                if(checkBox.isChecked()) {
                    String streamId = (String) checkBox.getTag();
                    System.err.println(String.format("Stream selected, name: %s, id: %s",
                            checkBox.getText(), streamId));
                    // Every id is followed by a comma, so ticking ids a and b stores "a,b,". The
                    // trailing comma lets Settings2.getSelectedChannelIds concatenate several such
                    // values and still split them apart.
                    builder.append(streamId);
                    builder.append(",");
                }
            }
            String key = getKey();
            Settings2.saveString(getContext(), key, builder.toString());
        }
    }

    @Override
    protected View onCreateDialogView() {
        System.err.println("onCreateDialogView" + "--" + getTitle());
        String key = getKey();
        // A trailing comma yields no empty last element because String.split drops trailing empty
        // strings, so "a,b," gives a and b.
        String[] streamIds = Settings2.loadString(getContext(), key).split(",");
        HashSet<String> selectedStreams = new HashSet<String>(Arrays.asList(streamIds));
        LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ScrollView scrVw = new ScrollView(getContext());
        scrVw.setLayoutParams(scrollLayoutParams);
        scrVw.setFillViewport(true);
        scrVw.setScrollbarFadingEnabled(true);
        scrVw.setVerticalScrollBarEnabled(true);
        
        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20, 4, 5, 4);
        List<Stream> streams = Stream.getRecommendedStreams(channel);
        checkBoxes = new CheckBox[streams.size()];
        for (int i = 0; i < checkBoxes.length; i++) {
            checkBoxes[i] = new CheckBox(getContext());
            checkBoxes[i].setText(streams.get(i).getName());
            checkBoxes[i].setTag(streams.get(i).getStreamId());
            // A box starts ticked only when its stream id appears in the saved set.
            checkBoxes[i].setChecked(selectedStreams.contains(streams.get(i).getStreamId()));
            
            layout.addView(checkBoxes[i], layoutParams);
        }
       
        scrVw.addView(layout);
       
        return scrVw;
    }
}
