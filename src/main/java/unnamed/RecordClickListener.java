/*
 * Toggles recording. The activity's isRecording flag is the switch, and the recorder is stored on
 * the activity so that the next tap can stop it.
 */
package unnamed;

import android.media.MediaRecorder;
import android.view.View;

import com.landeza.language.activity.RecoderActivity;

import java.io.IOException;

/** The record button: the first tap starts recording into the activity's file, the next stops it. */
public class RecordClickListener implements View.OnClickListener {
    public final RecoderActivity activity;

    public RecordClickListener(RecoderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.isRecording) {
            activity.recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then output format, then encoder and output
            // file, all before prepare; out of order, it throws.
            activity.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            activity.recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            activity.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            activity.recorder.setOutputFile(activity.recordingFilePath);
            try {
                activity.recorder.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // After a failed prepare the flag stays false, so the next tap tries again with a
                // fresh recorder.
                return;
            }
            activity.recorder.start();
            activity.isRecording = true;
        } else {
            activity.recorder.stop();
            activity.recorder.release();
            activity.recorder = null;
            activity.isRecording = false;
            // Set only after a stop, so it means a complete recording has been written to the file
            // at least once.
            activity.hasRecorded = true;
        }
    }
}
