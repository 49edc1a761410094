/* Stand-in for the native library libZtxAndroid (loaded by com.dravotor.ZtxAndroidProcessorJNI): a small
 * voice processor written for this project. It pitches and time-scales mono float samples by resampling
 * short overlapping Hann-windowed grains.
 *
 * Streams: each Process call hands on size_in new samples; the caller keeps writing its input one after the
 * other into the same array from data_in_offset on (SoundProcessing passes offset 0 every time), so the new
 * samples stand at data_in_offset + data_in_length_ (the samples received so far). They are copied into
 * data_in_; data_in_read_ counts the input samples the grains have passed. Output goes to
 * data_out[data_out_offset ...] up to size_max; Process returns the count it wrote. flush means the input
 * has ended: the rest is written out.
 *
 * SetPitchProperties takes (tempo, pitch, rate) as SoundProcessingSettings gives them: the voice is pitched
 * by pitch * rate and its length is divided by tempo * rate. Init takes (sample rate, channels: mono is
 * processed); the grains are 40 ms of the sample rate. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <math.h>
#include <stdint.h>

#ifndef M_PI
#define M_PI 3.14159265358979323846
#endif

typedef struct {
    int ztx;              /* 0: pass-through, 1: ztx (pitching) */
    int sample_rate, channels;
    float tempo, pitch, rate;
    float *data_in;       /* input received so far */
    int data_in_length, data_in_cap, data_in_read;
    int flush;
    /* grain state (ztx) */
    int grain, hop;
    long grains_done;     /* grains added so far */
    double last_start;    /* input position the last grain started at */
    float *accum;         /* overlap-add of the grains, grain samples long */
    int finished;         /* flushed and written out */
} Processor;

static void clear(Processor *p) {
    p->data_in_length = 0;
    p->data_in_read = 0;
    p->flush = 0;
    p->grains_done = 0;
    p->last_start = 0;
    p->finished = 0;
    if (p->accum) memset(p->accum, 0, sizeof(float) * p->grain);
}

static void init(Processor *p, int sample_rate, int channels) {
    p->sample_rate = sample_rate > 0 ? sample_rate : 16000;
    p->channels = channels;
    p->grain = p->sample_rate / 25;
    if (p->grain < 16) p->grain = 16;
    p->grain &= ~1;
    p->hop = p->grain / 2;
    free(p->accum);
    p->accum = calloc(p->grain, sizeof(float));
    clear(p);
}

static Processor *create(int ztx) {
    Processor *p = calloc(1, sizeof(Processor));
    p->ztx = ztx;
    p->tempo = p->pitch = p->rate = 1.0f;
    init(p, 16000, 1);
    return p;
}

static void destroy(Processor *p) {
    if (!p) return;
    free(p->data_in);
    free(p->accum);
    free(p);
}

static void append_input(Processor *p, const float *in, int n) {
    if (n <= 0) return;
    if (p->data_in_length + n > p->data_in_cap) {
        int cap = p->data_in_cap ? p->data_in_cap : 4096;
        while (cap < p->data_in_length + n) cap *= 2;
        p->data_in = realloc(p->data_in, sizeof(float) * cap);
        p->data_in_cap = cap;
    }
    memcpy(p->data_in + p->data_in_length, in, sizeof(float) * n);
    p->data_in_length += n;
}

static float sample_at(const Processor *p, double pos) {
    long i = (long) floor(pos);
    if (i < 0 || i >= p->data_in_length) return 0.0f;
    float a = p->data_in[i];
    float b = (i + 1 < p->data_in_length) ? p->data_in[i + 1] : 0.0f;
    return a + (float) (pos - i) * (b - a);
}

/* Pass-through: hands the unread input on as it is. */
static int process_pass(Processor *p, float *out, int room) {
    int n = p->data_in_length - p->data_in_read;
    if (n > room) n = room;
    if (n < 0) n = 0;
    memcpy(out, p->data_in + p->data_in_read, sizeof(float) * n);
    p->data_in_read += n;
    return n;
}

/* Ztx: grain k starts at output hop*k and reads the input near hop*k*tempo*rate, pitch*rate samples a step;
 * Hann windows at half overlap sum to one. Each grain's start is moved by up to a pitch period (1/80 s) to
 * where it best matches what the last grain would have read next, so the grains join in phase. */
static double best_start(const Processor *p, double nominal, double step) {
    if (p->grains_done == 0) return nominal;
    double natural = p->last_start + p->hop * step;
    int reach = p->sample_rate / 80;
    int overlap = p->grain - p->hop;
    double best = nominal, best_score = -1e30;
    for (int d = -reach; d <= reach; d++) {
        double start = nominal + d;
        if (start < 0) continue;
        double cross = 0, energy = 1e-9;
        for (int j = 0; j < overlap; j += 2) {
            float a = sample_at(p, start + j * step);
            cross += a * sample_at(p, natural + j * step);
            energy += a * a;
        }
        double score = cross / sqrt(energy);
        if (score > best_score) {
            best_score = score;
            best = start;
        }
    }
    return best;
}

static int process_ztx(Processor *p, float *out, int room) {
    double scale = (double) p->tempo * p->rate;
    double step = (double) p->pitch * p->rate;
    if (scale <= 0) scale = 1.0;
    if (step <= 0) step = 1.0;
    int written = 0;
    if (p->finished) return 0;
    for (;;) {
        double nominal = (double) p->grains_done * p->hop * scale;
        double need = nominal + p->sample_rate / 80 + p->grain * step + 1;
        int have_input = need <= p->data_in_length;
        int tail = p->flush && nominal < p->data_in_length;
        if (!have_input && !tail) break;
        if (written + p->hop > room) return written;
        double start = best_start(p, nominal, step);
        for (int j = 0; j < p->grain; j++) {
            float w = 0.5f - 0.5f * cosf(2.0f * (float) M_PI * j / p->grain);
            p->accum[j] += w * sample_at(p, start + j * step);
        }
        memcpy(out + written, p->accum, sizeof(float) * p->hop);
        written += p->hop;
        memmove(p->accum, p->accum + p->hop, sizeof(float) * (p->grain - p->hop));
        memset(p->accum + (p->grain - p->hop), 0, sizeof(float) * p->hop);
        p->grains_done++;
        p->last_start = start;
        p->data_in_read = (int) (nominal < p->data_in_length ? nominal : p->data_in_length);
    }
    if (p->flush) {
        int rest = p->grain - p->hop;
        if (written + rest > room) return written;
        memcpy(out + written, p->accum, sizeof(float) * rest);
        memset(p->accum, 0, sizeof(float) * p->grain);
        written += rest;
        p->data_in_read = p->data_in_length;
        p->finished = 1;
    }
    return written;
}

static int process(JNIEnv *env, Processor *p, jfloatArray jin, jint in_off, jint size_in,
                   jfloatArray jout, jint out_off, jint size_max, jboolean flush) {
    if (!p) return 0;
    if (jin && size_in > 0) {
        jsize len = (*env)->GetArrayLength(env, jin);
        jint from = in_off + p->data_in_length;
        if (from + size_in > len) from = in_off;      /* not a growing buffer: the samples stand at the offset */
        if (from >= 0 && from + size_in <= len) {
            float *in = (*env)->GetFloatArrayElements(env, jin, NULL);
            append_input(p, in + from, size_in);
            (*env)->ReleaseFloatArrayElements(env, jin, in, JNI_ABORT);
        }
    }
    if (flush) p->flush = 1;
    if (!jout) return 0;
    jsize out_len = (*env)->GetArrayLength(env, jout);
    int limit = size_max < out_len ? size_max : out_len;
    int room = limit - out_off;
    if (room <= 0) return 0;
    float *tmp = malloc(sizeof(float) * room);
    int n = p->ztx ? process_ztx(p, tmp, room) : process_pass(p, tmp, room);
    if (n > 0) (*env)->SetFloatArrayRegion(env, jout, out_off, n, tmp);
    free(tmp);
    return n;
}

#define P(ptr) ((Processor *) (intptr_t) (ptr))
#define FN(name) JNICALL Java_com_dravotor_ZtxAndroidProcessorJNI_##name

JNIEXPORT jlong FN(new_1PassThroughProcessor)(JNIEnv *env, jclass c) { return (jlong) (intptr_t) create(0); }
JNIEXPORT void FN(delete_1PassThroughProcessor)(JNIEnv *env, jclass c, jlong ptr) { destroy(P(ptr)); }
JNIEXPORT void FN(PassThroughProcessor_1Clear)(JNIEnv *env, jclass c, jlong ptr, jobject self) { if (P(ptr)) clear(P(ptr)); }
JNIEXPORT void FN(PassThroughProcessor_1Init)(JNIEnv *env, jclass c, jlong ptr, jobject self, jint a, jint b) { if (P(ptr)) init(P(ptr), a, b); }
JNIEXPORT void FN(PassThroughProcessor_1SetPitchProperties)(JNIEnv *env, jclass c, jlong ptr, jobject self, jfloat a, jfloat b, jfloat d) {
    Processor *p = P(ptr);
    if (p) { p->tempo = a; p->pitch = b; p->rate = d; }
}
JNIEXPORT jint FN(PassThroughProcessor_1Process)(JNIEnv *env, jclass c, jlong ptr, jobject self, jfloatArray in, jint io, jint n,
                                                  jfloatArray out, jint oo, jint max, jboolean flush) {
    return process(env, P(ptr), in, io, n, out, oo, max, flush);
}

JNIEXPORT jlong FN(new_1ZtxProcessor)(JNIEnv *env, jclass c) { return (jlong) (intptr_t) create(1); }
JNIEXPORT void FN(delete_1ZtxProcessor)(JNIEnv *env, jclass c, jlong ptr) { destroy(P(ptr)); }
JNIEXPORT void FN(ZtxProcessor_1Clear)(JNIEnv *env, jclass c, jlong ptr, jobject self) { if (P(ptr)) clear(P(ptr)); }
JNIEXPORT void FN(ZtxProcessor_1Init)(JNIEnv *env, jclass c, jlong ptr, jobject self, jint a, jint b) { if (P(ptr)) init(P(ptr), a, b); }
JNIEXPORT void FN(ZtxProcessor_1SetPitchProperties)(JNIEnv *env, jclass c, jlong ptr, jobject self, jfloat a, jfloat b, jfloat d) {
    Java_com_dravotor_ZtxAndroidProcessorJNI_PassThroughProcessor_1SetPitchProperties(env, c, ptr, self, a, b, d);
}
JNIEXPORT jint FN(ZtxProcessor_1Process)(JNIEnv *env, jclass c, jlong ptr, jobject self, jfloatArray in, jint io, jint n,
                                          jfloatArray out, jint oo, jint max, jboolean flush) {
    return process(env, P(ptr), in, io, n, out, oo, max, flush);
}
JNIEXPORT void FN(ZtxProcessor_1data_1in_1_1set)(JNIEnv *env, jclass c, jlong ptr, jobject self, jfloatArray v) {
    Processor *p = P(ptr);
    if (!p) return;
    p->data_in_length = 0;
    p->data_in_read = 0;
    if (v) {
        jsize n = (*env)->GetArrayLength(env, v);
        float *in = (*env)->GetFloatArrayElements(env, v, NULL);
        append_input(p, in, n);
        (*env)->ReleaseFloatArrayElements(env, v, in, JNI_ABORT);
    }
}
JNIEXPORT jfloatArray FN(ZtxProcessor_1data_1in_1_1get)(JNIEnv *env, jclass c, jlong ptr, jobject self) {
    Processor *p = P(ptr);
    if (!p) return NULL;
    jfloatArray r = (*env)->NewFloatArray(env, p->data_in_length);
    if (r && p->data_in_length > 0) (*env)->SetFloatArrayRegion(env, r, 0, p->data_in_length, p->data_in);
    return r;
}
JNIEXPORT void FN(ZtxProcessor_1data_1in_1length_1_1set)(JNIEnv *env, jclass c, jlong ptr, jobject self, jint v) {
    Processor *p = P(ptr);
    if (p && v >= 0 && v <= p->data_in_cap) p->data_in_length = v;
}
JNIEXPORT jint FN(ZtxProcessor_1data_1in_1length_1_1get)(JNIEnv *env, jclass c, jlong ptr, jobject self) { return P(ptr) ? P(ptr)->data_in_length : 0; }
JNIEXPORT void FN(ZtxProcessor_1data_1in_1read_1_1set)(JNIEnv *env, jclass c, jlong ptr, jobject self, jint v) { if (P(ptr)) P(ptr)->data_in_read = v; }
JNIEXPORT jint FN(ZtxProcessor_1data_1in_1read_1_1get)(JNIEnv *env, jclass c, jlong ptr, jobject self) { return P(ptr) ? P(ptr)->data_in_read : 0; }
JNIEXPORT void FN(ZtxProcessor_1flush_1_1set)(JNIEnv *env, jclass c, jlong ptr, jobject self, jboolean v) { if (P(ptr)) P(ptr)->flush = v ? 1 : 0; }
JNIEXPORT jboolean FN(ZtxProcessor_1flush_1_1get)(JNIEnv *env, jclass c, jlong ptr, jobject self) { return P(ptr) && P(ptr)->flush ? JNI_TRUE : JNI_FALSE; }
/* The processor struct is the same for both kinds, so the base pointer is the same address. */
JNIEXPORT jlong FN(ZtxProcessor_1SWIGUpcast)(JNIEnv *env, jclass c, jlong ptr) { return ptr; }
