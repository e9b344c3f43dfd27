/*
 * Coroutine that computes a grade in percent for one chunk of GPS points and writes it into slot 1
 * of each point's double[] in bikes. rows.value holds the GeoPoint list, and bikes holds parallel
 * arrays whose slot 0 is a running distance that is scaled by 1000 before use. For each point it
 * walks backwards and forwards over neighbours that pass the accuracy and time tests, summing
 * distance. It then divides the altitude change across that window by its length. Short or sparse
 * windows get a grade of 0.
 */
package app.trips;

import com.pelderex.vespasnoop.repos.entities.GeoPoint;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import lambdas.BillingViewModel;
import androidx.core.math.MathUtils;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.List;

public final class SpeedSlopeCalculator extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int startIndex;

    public final int stride;

    public final int count;

    public final BillingViewModel rows;

    public final ArrayList bikes;

    public SpeedSlopeCalculator(int startIndex, int stride, int count, BillingViewModel rows, ArrayList bikes, Continuation continuation) {
        super(2, continuation);
        this.startIndex = startIndex;
        this.stride = stride;
        this.count = count;
        this.rows = rows;
        this.bikes = bikes;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        BillingViewModel rowHolder = this.rows;
        ArrayList bikeRows = this.bikes;
        return new SpeedSlopeCalculator(this.startIndex, this.stride, this.count, rowHolder, bikeRows, continuation);
    }

    @Override
    public final Object invoke(Object first, Object second) {
        CoroutineScope scope = (CoroutineScope) first;
        SpeedSlopeCalculator task = (SpeedSlopeCalculator) this.create(scope, (Continuation) second);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        int chunk = this.startIndex;
        int chunkSize = this.stride;
        int position = chunk * chunkSize;
        int lastChunk = this.count - 1;
        BillingViewModel rowHolder = this.rows;
        int end;
        // Chunk bounds work as in BikeMergeTask: startIndex * stride up to the next chunk's start,
        // with the last chunk (startIndex == count - 1) running to the list end.
        if (chunk == lastChunk) {
            end = ((List) rowHolder.value).size();
        } else {
            end = position + chunkSize;
        }

        for (; position < end; position++) {
            GeoPoint forwardPoint = (GeoPoint) ((List) rowHolder.value).get(position);
            // id is used as a time: a neighbour may be at most 10000 from the previous step and
            // 20000 from this point.
            long time = forwardPoint.id;
            GeoPoint previousPoint = forwardPoint;
            GeoPoint backPoint = previousPoint;
            int backIndex = position;
            double previousDistance = 0.0;
            double backDistance = 0.0;

            // Walk backwards while the points stay accurate and close in time
            while (true) {
                int prior = backIndex - 1;
                if (prior < 0) {
                    break;
                }
                GeoPoint candidate = (GeoPoint) ((List) rowHolder.value).get(prior);
                // Only points with accuracy of 2.0 or more are accepted, and a NaN accuracy passes
                // because the test is negated.
                if (!(candidate.accuracy < 2.0)) {
                    long backTime = backPoint.id;
                    long candidateTime = candidate.id;
                    if (backTime - candidateTime <= 10000L && time - candidateTime <= 20000L) {
                        double distance = (((double[]) bikes.get(backIndex))[0] - ((double[]) bikes.get(prior))[0]) * 1000.0 + backDistance;
                        previousPoint = backPoint;
                        backPoint = candidate;
                        previousDistance = backDistance;
                        backDistance = distance;
                        backIndex = prior;
                        continue;
                    }
                }
                // On stop, the window falls back to the point before the last one accepted, with
                // that point's distance. With one step or none, it ends at the current point with
                // distance 0.
                backPoint = previousPoint;
                backDistance = previousDistance;
                break;
            }

            double slope;
            computed: {
                // The forward walk runs only when the back window spans at least 20 in distance
                // and 4000 in time; otherwise the grade is 0.
                if (backDistance >= 20.0 && time - backPoint.id >= 4000L) {
                    int forwardIndex = position;
                    double forwardDistance = 0.0;
                    // Walk forwards under the same conditions
                    while (true) {
                        int next = forwardIndex + 1;
                        if (next < ((List) rowHolder.value).size()) {
                            GeoPoint candidate = (GeoPoint) ((List) rowHolder.value).get(next);
                            if (!(candidate.accuracy < 2.0)) {
                                long candidateTime = candidate.id;
                                // The forward step is measured from the last accepted point and
                                // keeps it, with no step dropped on stop.
                                if (candidateTime - forwardPoint.id <= 10000L && candidateTime - time <= 20000L) {
                                    forwardDistance = (((double[]) bikes.get(next))[0] - ((double[]) bikes.get(forwardIndex))[0]) * 1000.0
                                            + forwardDistance;
                                    forwardIndex = next;
                                    forwardPoint = candidate;
                                    continue;
                                }
                            }
                        }
                        if (forwardDistance >= 20.0) {
                            long forwardTime = forwardPoint.id;
                            if (forwardTime - time >= 4000L) {
                                double totalDistance = backDistance + forwardDistance;
                                // Example: 25 back plus 25 forward is 50 over at least 10000 in
                                // time; an altitude rise of 2 gives 2 / 50 * 100 = 4 percent,
                                // clamped to the range -25 to 25.
                                if (totalDistance >= 30.0 && forwardTime - backPoint.id >= 10000L) {
                                    slope = MathUtils.clamp((forwardPoint.altitude - backPoint.altitude) / totalDistance * 100, -25.0, 25.0);
                                    break computed;
                                }
                            }
                        }
                        break;
                    }
                }
                slope = 0.0;
            }

            ((double[]) bikes.get(position))[1] = slope;
        }

        return Unit.INSTANCE;
    }
}
