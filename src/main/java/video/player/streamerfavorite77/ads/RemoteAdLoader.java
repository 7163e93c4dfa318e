/*
 * Copies ad settings from Firebase Realtime Database into the static AdSettings fields. Each fetch
 * method registers a persistent value listener, so later server changes are copied again. Both
 * methods return this, so the two calls can be chained.
 */
package video.player.streamerfavorite77.ads;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class RemoteAdLoader {
    public RemoteAdLoader fetchAdValues(){
        DatabaseReference adRef = FirebaseDatabase.getInstance().getReference().child("adValues");

        // addValueEventListener keeps firing on every change under adValues, and each call to
        // fetchAdValues adds another listener.
        adRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Each field is overwritten only when data arrives, so the AdSettings defaults
                // apply until then. A key that is missing or null keeps the current value.
                AdSettings.splashAdmobInterstitialEnabled = valueOr(snapshot.child("isEnableSplashAdmobInterstitial").getValue(Boolean.class), AdSettings.splashAdmobInterstitialEnabled);
                AdSettings.splashFaceInterstitialEnabled = valueOr(snapshot.child("isEnableSplashFaceInterstitial").getValue(Boolean.class), AdSettings.splashFaceInterstitialEnabled);
                AdSettings.inAppInterstitialEnabled = valueOr(snapshot.child("isEnableInAppInterstitial").getValue(Boolean.class), AdSettings.inAppInterstitialEnabled);
                // The Integer result is unboxed into the int field; current is never null here, so
                // valueOr always returns a usable value.
                AdSettings.inAppInterstitialFreq = valueOr(snapshot.child("inAppInterstitialFreq").getValue(Integer.class), AdSettings.inAppInterstitialFreq);
            }

            // On cancellation nothing changes, so the previous or default values stay in effect.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        return this;
    }

    public RemoteAdLoader fetchBuiltInAd(){
        DatabaseReference adRef = FirebaseDatabase.getInstance().getReference().child("builtInAd");

        adRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                AdSettings.builtInAdEnabled = valueOr(snapshot.child("isEnable").getValue(Boolean.class), AdSettings.builtInAdEnabled);
                // Unlike isEnable, the text fields are assigned directly, so a missing key sets
                // them to null.
                AdSettings.builtInBody = snapshot.child("body").getValue(String.class);
                AdSettings.builtInTitle = snapshot.child("title").getValue(String.class);
                AdSettings.builtInLink = snapshot.child("link").getValue(String.class);
                AdSettings.builtInPositiveClicked = snapshot.child("positiveClicked").getValue(String.class);
                AdSettings.builtInNegativeClicked = snapshot.child("negativeClicked").getValue(String.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        return this;
    }

    /**
     * Returns value unless it is null, otherwise current; for example, valueOr(null, 4) gives 4
     * and valueOr(6, 4) gives 6.
     */
    private static <T> T valueOr(T value, T current) {
        return value != null ? value : current;
    }
}
