/*
 * Stand-in for the maker's native SDK (libPridavanSoftwareSdk2.0), which ModuleManagerSdk loads
 * from the working folder. It simulates the radio bridges and flash units listed in a device file
 * (env PRIDAVAN_SDK_DEVICES, default stubs/sdk/devices.txt) and answers ModuleManagerApp's native
 * calls from that file and from what Java hands over: product data, command ids and firmware
 * images. Replies go back only through ModuleManagerApp.enqueueUiTask, from a worker thread.
 * It drives no USB, BLE or radio hardware, never supplies a key (key requests, addProduct with
 * context 0, return at once and write nothing), checks no licence and does not decode or verify
 * firmware images.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define MAXDEV 64
#define QLEN 1024
#define OUTMAX (20 * MAXDEV)
#define TICK_MS 50
#define STEP 5           /* percent per tick of an update or extract: about a second per board */
#define AUTO_TICKS 40    /* auto refresh every two seconds */

typedef struct { int pid, idx, ver, len; unsigned char *data; } Item;

typedef struct {
    long long id;                   /* Skyport id: device id and SDK handle */
    int bridge, pid, chan, link;    /* link 1 USB, 2 BLE, 3 Skyport */
    int boards, ver[2], mode;       /* ver (major << 8) | minor; mode 1 normal, 3 update */
    int on, cut, inited, polls, bridgeBy;
    unsigned have;                  /* command indexes holding data */
    unsigned char rec[15][16], seen[15][16];   /* unit settings, and what Java was last told */
    unsigned char *img[2];
    int imglen[2], job, pct, board; /* job 'U' update, 'X' extract */
} Dev;

typedef struct { int task, sub, ok; long long id; } Req;
typedef struct { int task, state; long long arg, value, id; } Post;

static const int SIZES[15] = {1, 1, 11, 3, 16, 1, 6, 2, 1, 2, 2, 2, 3, 4, 3};

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static JavaVM *vm;
static jobject app;
static jmethodID uiTask;
static Item *items;
static int nitems;
static Dev devs[MAXDEV];
static int ndev;
static unsigned char ctxv[49];      /* context values; 0..28 are command ids */
static unsigned cmdset;             /* which command ids Java set */
static long long scanBridge;
static Req q[QLEN];
static int qhead, qtail, autoTicks;
static Post out[OUTMAX];
static int nout;

static void push(int task, int sub, int ok, long long id)
{
    if ((qtail + 1) % QLEN == qhead) return;
    q[qtail] = (Req){task, sub, ok, id};
    qtail = (qtail + 1) % QLEN;
}

static void post(int task, int state, long long arg, long long value, long long id)
{
    if (nout < OUTMAX) out[nout++] = (Post){task, state, arg, value, id};
}

static Dev *dev(long long id)
{
    for (int i = 0; i < ndev; i++)
        if (devs[i].id == id) return &devs[i];
    return NULL;
}

/* Product data; indexes 6..10 are versioned: the highest From_version not above maxver wins. */
static Item *item(int pid, int idx, int maxver)
{
    Item *best = NULL;
    for (int i = 0; i < nitems; i++) {
        Item *it = &items[i];
        if (it->pid != pid || it->idx != idx) continue;
        if (idx < 6 || idx > 10) return it;
        if (it->ver <= maxver && (!best || it->ver > best->ver)) best = it;
    }
    return best;
}

static Item *pitem(Dev *d, int idx) { return item(d->pid, idx, d->ver[0]); }

static int known(int pid) { return item(pid, 3, 0) != NULL; }

static int valuesByte(Dev *d, int idx)
{
    Item *it = pitem(d, 3);
    return it && idx < it->len ? (signed char)it->data[idx] : 0;
}

/* 3 (on) when the product's triples at idx name the link, else 1 (off). */
static int byLink(Dev *d, int idx, int link)
{
    Item *it = pitem(d, idx);
    for (int i = 0; it && i < it->len; i += 3)
        if (it->data[i] == link) return 3;
    return 1;
}

static int supports(Dev *d, int n)
{
    Item *it = pitem(d, 10);
    return n >= 0 && n <= 28 && (cmdset >> n & 1) && it && it->len && memchr(it->data, ctxv[n], it->len);
}

static int strength(Dev *d) { return 60 + (int)((d->id * 7 + d->polls * 13) % 41); }

static void initRec(Dev *d)
{
    Item *heads = pitem(d, 5), *ratios = pitem(d, 4);
    int on = 0, power = (valuesByte(d, 34) + valuesByte(d, 35)) / 2;
    for (int i = 0; heads && i < heads->len && i < 4; i++) {
        d->rec[6][2 + i] = heads->data[i];
        if (i < 2 && heads->data[i]) on |= 1 << i;
    }
    if (!on) on = 1;
    d->rec[0][0] = 1;                                       /* sound on */
    d->rec[2][1] = ratios && ratios->len ? ratios->data[0] : 0;
    d->rec[2][2] = d->rec[2][3] = d->rec[2][8] = 1;         /* sequence address, units; strobo */
    d->rec[3][0] = power;
    d->rec[3][1] = on & 1 ? power : 0;
    d->rec[3][2] = on & 2 ? power : 0;
    d->rec[6][0] = d->rec[6][1] = on;                       /* plugged heads are on */
    d->rec[7][0] = d->rec[7][1] = (valuesByte(d, 36) + valuesByte(d, 37)) / 2;
    d->rec[8][0] = 50;
    d->rec[9][0] = 1;                                       /* lamp on, proportional */
    d->rec[12][0] = d->chan;
    d->rec[12][1] = d->link;
    d->inited = 1;
}

static void devValue(Dev *d, int idx, unsigned char *v)
{
    long long n = idx == 29 ? d->pid : d->id;
    if (idx >= 0 && idx <= 28) v[0] = supports(d, idx);
    switch (idx) {
    case 29: case 41:
        for (int i = 0; i < 8; i++) v[i] = n >> (8 * i);
        break;
    case 30: case 31: case 32: case 33: case 34: case 35: case 36: case 37: case 38:
        v[0] = valuesByte(d, idx);
        break;
    case 43: case 44:
        if (idx - 43 < d->boards) v[2] = d->ver[idx - 43] >> 8, v[1] = d->ver[idx - 43];
        break;
    case 45:
        if (valuesByte(d, 38)) v[0] = 1, v[1] = d->rec[11][1];
        break;
    case 46: case 47: case 48: v[0] = d->link == idx - 45 ? strength(d) : 0; break;
    case 49: case 50: case 51: v[0] = byLink(d, d->mode == 3 ? 6 : 7, idx - 48); break;
    case 52: case 53: v[0] = byLink(d, 8, idx - 51); break;
    case 54: case 55: v[0] = byLink(d, 9, idx - 52); break;
    case 56: v[0] = d->link == 1 && !(d->cut & 1); break;
    case 57: v[0] = d->link == 2 && !(d->cut & 2); break;
    case 58: v[0] = d->link == 2 && d->on && !(d->cut & 2) && (!d->bridge || d->id == scanBridge); break;
    case 59: v[0] = !d->bridge && d->link == 3 && d->on; break;
    case 60: v[0] = d->mode; break;
    case 61: v[0] = d->link; break;
    case 62: v[0] = d->bridgeBy; break;
    case 63: v[0] = d->bridge ? 0 : d->link; break;
    case 66: v[0] = !d->bridge && d->link == 2 ? d->chan : 0; break;
    case 68: case 72: v[0] = 1; break;
    }
}

/* Tells Java about a changed setting. */
static void report(Dev *d, int idx)
{
    memcpy(d->seen[idx], d->rec[idx], 16);
    post(12, 1, idx, 0, d->id);
}

static void refresh(void)
{
    for (int i = 0; i < ndev; i++) {
        Dev *d = &devs[i];
        if (d->bridge || !d->on || d->mode != 1) continue;
        d->polls++;
        for (int idx = 0; idx < 15; idx++)
            if ((d->have >> idx & 1) && memcmp(d->rec[idx], d->seen[idx], 16)) report(d, idx);
    }
}

static void trigger(int mask, long long id)
{
    for (int i = 0; i < ndev; i++) {
        Dev *d = &devs[i];
        unsigned char *c = d->rec[13];
        int g = d->rec[5][0];
        if (d->bridge || !d->on || d->mode != 1 || !(d->have >> 13 & 1) || d->rec[11][0]) continue;
        if (id ? d->id != id : mask != 255 && (g < 1 || g > 4 || !(mask >> (g - 1) & 1))) continue;
        long n = c[3] * 1000000L + c[2] * 10000L + c[1] * 100L + c[0] + 1;
        if (n % 10 == 0 && d->rec[11][1]) d->rec[11][1]--;  /* flashes drain the battery */
        for (int k = 0; k < 4; k++, n /= 100) c[k] = n % 100;
        report(d, 13);
    }
}

static void detect(void)
{
    scanBridge = 0;
    post(4, 18, 0, 0, 0);
    for (int i = 0; i < ndev; i++) {
        Dev *d = &devs[i];
        d->on = d->bridge && known(d->pid);
        d->cut = 0;
        d->bridgeBy = d->bridge ? d->link : 0;
        if (d->on) post(6, 0, 0, d->id, d->id);
    }
}

static void connectChannel(void)
{
    Dev *b = dev(scanBridge);
    int ch = ctxv[38];
    post(4, 20, 0, 0, 0);
    if (b && b->bridge) b->on = 1, post(6, 2, 0, b->id, b->id);
    else b = NULL;
    for (int i = 0; i < ndev; i++) {
        Dev *d = &devs[i];
        if (d->bridge) continue;
        d->on = ch && d->chan == ch && known(d->pid) && (d->link == 2 || b);
        if (!d->on) continue;
        if (!d->inited) initRec(d);
        int first = d->mode == 1 && !d->have;
        if (first) d->have = 0x7fff, memcpy(d->seen, d->rec, sizeof d->rec);
        post(6, 0, 0, d->id, d->id);
        if (d->mode == 1) post(12, 1, 13, 0, d->id);  /* its flash count, on every connection: each new session takes its baseline */
    }
}

/* First board from b on that has an image to flash, or -1. */
static int imageBoard(Dev *d, int b)
{
    for (; b < d->boards; b++)
        if (item(d->pid, 12 + b, 0)) return b;
    return -1;
}

static void startJob(Dev *d, int job)
{
    if (!d) return;
    if (!d->on || d->mode != 3 || (job == 'U' && imageBoard(d, 0) < 0)) {
        if (job == 'U') post(8, 7, 0, 1, d->id);
        else post(8, 11, 0, 0, d->id);
        return;
    }
    d->job = job;
    d->pct = 0;
    d->board = job == 'U' ? imageBoard(d, 0) : 0;
}

/* An image read from a unit that never received one: derived from its product and version. */
static void generate(Dev *d, int b)
{
    char *s = malloc(600);
    unsigned x = (unsigned)d->pid * 65599u + (unsigned)d->ver[b] * 31u + (unsigned)b;
    int n = sprintf(s, ";Pridavan Firmware_MCUID%d\n", b);
    for (int line = 0; line < 16; line++) {
        s[n++] = ':';
        for (int i = 0; i < 16; i++, x = x * 1103515245u + 12345u) n += sprintf(s + n, "%02X", (x >> 16) & 255);
        s[n++] = '\n';
    }
    d->img[b] = (unsigned char *)s;
    d->imglen[b] = n;
}

static void progress(Dev *d)
{
    if (!d->on) {
        d->job == 'U' ? post(8, 7, 0, 1, d->id) : post(8, 11, 0, 0, d->id);
        d->job = 0;
        return;
    }
    d->pct += STEP;
    if (d->job == 'U') post(8, 7, d->board + 1, d->pct, d->id);
    else post(8, 10, 2, d->pct, d->id);
    if (d->pct < 100) return;
    if (d->job == 'U') {
        Item *im = item(d->pid, 12 + d->board, 0);
        free(d->img[d->board]);
        d->img[d->board] = malloc(im->len + 1);
        memcpy(d->img[d->board], im->data, im->len);
        d->imglen[d->board] = im->len;
        if (im->ver) d->ver[d->board] = im->ver;     /* service-mode files carry no version */
        if ((d->board = imageBoard(d, d->board + 1)) >= 0) {
            d->pct = 0;
            return;
        }
        d->mode = 1;
        post(8, 7, 0, 0, d->id);
    } else {
        for (int b = 0; b < d->boards; b++)
            if (!d->img[b]) generate(d, b);
        post(8, 11, d->imglen[0], d->boards > 1 ? d->imglen[1] : 0, d->id);
    }
    d->job = 0;
}

static void tick(void)
{
    for (int i = 0; i < ndev; i++)
        if (devs[i].job) progress(&devs[i]);
    if (ctxv[46] == 1 && ++autoTicks >= AUTO_TICKS) autoTicks = 0, refresh();
}

static void handle(Req *r)
{
    Dev *d = dev(r->id);
    switch (r->task * 100 + r->sub) {
    case 407: detect(); return;
    case 700: scanBridge = r->id; post(4, 19, 0, 0, 0); return;
    case 420: connectChannel(); return;
    case 432: startJob(d, 'U'); return;
    case 447: startJob(d, 'X'); return;
    case 603: if (d) d->on = 0; return;
    case 604: if (d) d->cut |= 2; return;
    case 605: if (d) d->cut |= 1; return;
    case 801: case 802: case 803:
        if (d) d->polls++, post(6, 9, 0, 0, d->id);
        return;
    }
    if (r->task == 9) trigger(r->sub, r->id);
    if (r->task == 10) refresh();
    if (r->task == 12 && d) {
        post(12, 2, r->sub, 0, d->id);
        post(12, r->ok ? 4 : 3, r->sub, 0, d->id);
        if (r->ok) memcpy(d->seen[r->sub], d->rec[r->sub], 16);
    }
}

static void *worker(void *unused)
{
    JNIEnv *env;
    struct timespec pause = {0, TICK_MS * 1000000L};
    if ((*vm)->AttachCurrentThreadAsDaemon(vm, (void **)&env, NULL) != JNI_OK) return NULL;
    for (;;) {
        pthread_mutex_lock(&mu);
        int more = qhead != qtail;
        if (more) {
            Req r = q[qhead];
            qhead = (qhead + 1) % QLEN;
            handle(&r);
        } else {
            tick();
        }
        pthread_mutex_unlock(&mu);
        for (int i = 0; i < nout; i++) {
            (*env)->CallVoidMethod(env, app, uiTask, out[i].task, out[i].state, (jlong)out[i].arg,
                                   (jlong)out[i].value, (jlong)out[i].id);
            if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        }
        nout = 0;
        if (!more) nanosleep(&pause, NULL);
    }
    return unused;
}

static void load(const char *path)
{
    char line[512], link[8], ver[32], mode[16], c;
    FILE *f = fopen(path, "r");
    if (!f) {
        fprintf(stderr, "SDK stand-in: cannot read device file %s\n", path);
        return;
    }
    while (fgets(line, sizeof line, f) && ndev < MAXDEV) {
        Dev *d = &devs[ndev];
        unsigned long long id = 0;
        int n = 0, v[4] = {0}, group = 1, len;
        line[strcspn(line, "#\r\n")] = 0;
        for (len = strlen(line); len && (line[len - 1] == ' ' || line[len - 1] == '\t'); ) line[--len] = 0;
        if (sscanf(line, " %c", &c) != 1) continue;
        if ((n = sscanf(line, "bridge %7s %d %llx %31s %15s", link, &d->pid, &id, ver, mode)) >= 4) {
            d->bridge = 1;
            d->link = strcmp(link, "BLE") ? 1 : 2;
            d->mode = n == 5 && !strcmp(mode, "update") ? 3 : 1;
        } else if (sscanf(line, "unit %d %llx %d %7s %d %31s %15s %n", &d->pid, &id, &d->chan, link,
                          &group, ver, mode, &n) == 7 && n) {
            d->link = strcmp(link, "BLE") ? 3 : 2;
            d->mode = strcmp(mode, "update") ? 1 : 3;
            d->rec[5][0] = group >= 1 && group <= 4 ? group : 1;
            strncpy((char *)d->rec[4], line + n, 16);
        } else {
            fprintf(stderr, "SDK stand-in: skipped device line: %s\n", line);
            continue;
        }
        d->boards = sscanf(ver, "%d.%d/%d.%d", &v[0], &v[1], &v[2], &v[3]) == 4 ? 2 : 1;
        d->ver[0] = v[0] << 8 | v[1];
        d->ver[1] = d->boards > 1 ? v[2] << 8 | v[3] : 0;
        d->id = (long long)id;
        d->rec[11][1] = 100 - (int)(id % 30);       /* battery level */
        if (id) ndev++;
        else memset(d, 0, sizeof *d);
    }
    fclose(f);
}

static int get(JNIEnv *env, jbyteArray a, void *dst, int n)
{
    int len = a ? (*env)->GetArrayLength(env, a) : 0;
    if (n > len) n = len;
    if (n > 0) (*env)->GetByteArrayRegion(env, a, 0, n, dst);
    return n < 0 ? 0 : n;
}

static void put(JNIEnv *env, jbyteArray a, const void *src, int n)
{
    int len = a ? (*env)->GetArrayLength(env, a) : 0;
    if (n > len) n = len;
    if (n > 0) (*env)->SetByteArrayRegion(env, a, 0, n, src);
}

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_pridavan_software_ModuleManagerApp_##name

FN(jlong, factoryElContextSdk)(JNIEnv *env, jobject self)
{
    static pthread_t thread;
    pthread_mutex_lock(&mu);
    if (!app) {
        const char *path = getenv("PRIDAVAN_SDK_DEVICES");
        (*env)->GetJavaVM(env, &vm);
        app = (*env)->NewGlobalRef(env, self);
        uiTask = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "enqueueUiTask", "(IIJJJ)V");
        load(path ? path : "stubs/sdk/devices.txt");
        if (!uiTask || pthread_create(&thread, NULL, worker, NULL)) app = NULL;
        else pthread_detach(thread);
    }
    pthread_mutex_unlock(&mu);
    return app ? (jlong)(intptr_t)&ctxv : 0;
}

FN(jint, freeElContextSdk)(JNIEnv *env, jobject self, jlong ctx)
{
    return 0;
}

FN(jint, PridavanDeviceSdkCommandRead)(JNIEnv *env, jobject self, jlong h, jint idx, jint size, jbyteArray data)
{
    int rc = 9;
    pthread_mutex_lock(&mu);
    Dev *d = dev(h);
    if (d && idx >= 0 && idx < 15 && (d->have >> idx & 1)) {
        put(env, data, d->rec[idx], size < SIZES[idx] ? size : SIZES[idx]);
        rc = 0;
    }
    pthread_mutex_unlock(&mu);
    return rc;
}

FN(jint, PridavanDeviceSdkCommandSend)(JNIEnv *env, jobject self, jlong h, jint idx, jint size, jbyteArray data)
{
    int ok = 0;
    pthread_mutex_lock(&mu);
    Dev *d = dev(h);
    if (d && idx >= 0 && idx < 15) {
        ok = d->on && d->mode == 1 && (d->have >> idx & 1) && supports(d, idx);
        if (ok) get(env, data, d->rec[idx], size < SIZES[idx] ? size : SIZES[idx]);
        push(12, idx, ok, d->id);
    }
    pthread_mutex_unlock(&mu);
    return ok ? 0 : 7;
}

FN(jint, PridavanDeviceSdkValueGet)(JNIEnv *env, jobject self, jlong h, jint idx, jint size, jbyteArray data)
{
    unsigned char v[8] = {0};
    pthread_mutex_lock(&mu);
    Dev *d = dev(h);
    if (d && (idx == 76 || idx == 77)) {
        int b = idx - 76;
        put(env, data, d->img[b], size < d->imglen[b] ? size : d->imglen[b]);
    } else if (d) {
        devValue(d, idx, v);
        put(env, data, v, size < 8 ? size : 8);
    }
    pthread_mutex_unlock(&mu);
    return d ? 0 : 6;
}

FN(jint, PridavanDeviceSdkValueSet)(JNIEnv *env, jobject self, jlong h, jint idx, jint size, jbyteArray data)
{
    unsigned char b;
    pthread_mutex_lock(&mu);
    Dev *d = dev(h);
    if (d && idx == 62 && get(env, data, &b, size < 1 ? size : 1)) d->bridgeBy = b;
    pthread_mutex_unlock(&mu);
    return d ? 0 : 6;
}

FN(void, ElModuleManagerSdkAddProduct)(JNIEnv *env, jobject self, jlong ctx, jint pid, jint idx, jint size, jbyteArray data, jint ver)
{
    Item *it = NULL;
    if (!ctx) return;                   /* key request: nothing is written */
    pthread_mutex_lock(&mu);
    for (int i = 0; i < nitems && !it; i++)
        if (items[i].pid == pid && items[i].idx == idx && (idx < 6 || idx > 10 || items[i].ver == ver)) it = &items[i];
    if (!it) {
        Item *grown = realloc(items, (nitems + 1) * sizeof *items);
        if (grown) items = grown, it = &items[nitems++], it->data = NULL;
    }
    if (it) {
        free(it->data);
        it->pid = pid;
        it->idx = idx;
        it->ver = ver;
        it->data = malloc(size > 0 ? size : 1);
        it->len = it->data ? get(env, data, it->data, size) : 0;
    }
    pthread_mutex_unlock(&mu);
}

FN(jint, ElModuleManagerSdkExecuteCoreTask)(JNIEnv *env, jobject self, jlong ctx, jint task, jint sub, jlong a0, jlong a1, jlong a2)
{
    return 0;                           /* 4/6 starts the engine, which already runs */
}

FN(jint, ElModuleManagerSdkEnqueueRxTxTask)(JNIEnv *env, jobject self, jlong ctx, jint task, jint sub, jlong a0, jlong a1, jlong a2)
{
    pthread_mutex_lock(&mu);
    push(task, sub, 0, a2);
    pthread_mutex_unlock(&mu);
    return 0;
}

FN(void, ElModuleManagerSdkTrigger)(JNIEnv *env, jobject self, jlong ctx, jint data1, jint data0)
{
    pthread_mutex_lock(&mu);
    if (data0 == 0) push(9, data1, 0, 0);
    pthread_mutex_unlock(&mu);
}

FN(void, ElModuleManagerSdkTriggerUnit)(JNIEnv *env, jobject self, jlong ctx, jlong id)
{
    pthread_mutex_lock(&mu);
    push(9, 0, 0, id);
    pthread_mutex_unlock(&mu);
}

FN(jint, ElModuleManagerSdkValueGet)(JNIEnv *env, jobject self, jlong ctx, jint idx, jint size, jbyteArray data)
{
    unsigned char v[8] = {0};
    if (idx < 0 || idx >= 49) return 4;
    pthread_mutex_lock(&mu);
    v[0] = ctxv[idx];
    put(env, data, v, size < 8 ? size : 8);
    pthread_mutex_unlock(&mu);
    return 0;
}

FN(jint, ElModuleManagerSdkValueSet)(JNIEnv *env, jobject self, jlong ctx, jint idx, jint size, jbyteArray data)
{
    unsigned char b;
    if (idx < 0 || idx >= 49 || !get(env, data, &b, size < 1 ? size : 1)) return 4;
    pthread_mutex_lock(&mu);
    if (idx <= 28) cmdset |= 1u << idx;
    if (idx == 44 && b != ctxv[44]) push(10, 0, 0, 0);   /* manual refresh */
    ctxv[idx] = b;
    pthread_mutex_unlock(&mu);
    return 0;
}
