/*
 * Checks, under a plain Application, that DataBindingUtil maps two layouts to their generated
 * binding classes. Each binding must accept its variable id and show the value once pending
 * bindings run. JalnetixDataBinderMapper must throw IllegalArgumentException when given a root
 * view inflated from a different layout than the one requested.
 */
package io.jalnetix.databinding;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.jalnetix.JalnetixDataBinderMapper;
import io.jalnetix.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingInflateTest {

    /**
     * Built from the Robolectric application when the test instance is created, so each test gets
     * its own inflater.
     */
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void inflateGivesEachLayoutItsBindingAndShowsTheVariable() {
        ViewDataBinding duration = DataBindingUtil.inflate(inflater, R.layout.approve_duration_time_item, null, false);
        assertTrue(duration instanceof SimpleTextBinding);
        // setVariable returns true only when the binding knows the id; values are applied on
        // executePendingBindings, so that call comes before the text is read.
        assertTrue(duration.setVariable(15, "3 days"));
        duration.executePendingBindings();
        assertEquals("3 days", ((SimpleTextBinding) duration).textView.getText().toString());

        ViewDataBinding groupTitle = DataBindingUtil.inflate(inflater, R.layout.tags_message_tag_group_title, null, false);
        assertTrue(groupTitle instanceof LinearTextBinding);
        assertTrue(groupTitle.setVariable(21, "Work"));
        groupTitle.executePendingBindings();
        // The bound text sits in the root's first child, not in the root itself.
        TextView titleView = (TextView) ((ViewGroup) groupTitle.getRoot()).getChildAt(0);
        assertEquals("Work", titleView.getText().toString());
    }

    @Test
    public void aRootTaggedForAnotherLayoutIsRefused() {
        // Inflated without data binding from the duration layout, while the mapper below is asked
        // for the group title layout's binding.
        View otherRoot = inflater.inflate(R.layout.approve_duration_time_item, null, false);
        JalnetixDataBinderMapper mapper = new JalnetixDataBinderMapper();
        assertThrows(IllegalArgumentException.class,
                () -> mapper.getDataBinder(null, otherRoot, R.layout.tags_message_tag_group_title));
    }
}
