/*
 * Describes an update configuration as nested holders. It has a polling setting, a raw act map,
 * and a Sources wrapper around a list of SourceModel entries. Each SourceModel holds its own
 * Setting, split into Update and Unzip parts. All nested types are non-static inner classes, so
 * each object needs an instance of its enclosing type. Accessors do plain reads and writes with no
 * checks.
 */
package com.priberix.model;

import java.util.ArrayList;
import java.util.Map;

/**
 * 更新包配置实体类
 */
public class UpdateInfoModel {
    /**
     * Untyped map kept as given; no method here reads its keys.
     */
    public Map<String, Object> act;
    public SettingPoll setting;
    public Sources sources;

    @Override
    public String toString() {
        // Prints setting, sources, then act, each through its own toString, so one call prints
        // every source with its settings.
        return "UpdateInfoModel{" +
                "setting=" + setting +
                ", sources=" + sources +
                ", act=" + act +
                '}';
    }

    public Map<String, Object> getAct() {
        return act;
    }

    public void setAct(Map<String, Object> act) {
        this.act = act;
    }

    public SettingPoll getSetting() {
        return setting;
    }

    public void setSetting(SettingPoll setting) {
        this.setting = setting;
    }

    public Sources getSources() {
        return sources;
    }

    public void setSources(Sources sources) {
        this.sources = sources;
    }

    /**
     * Inner class, created in code as model.new Sources(). The list field is package-private, so
     * code outside com.priberix.model reaches it only through getList and setList.
     */
    public class Sources {
        ArrayList<SourceModel> list;

        /**
         * Returns the stored list itself, so changes to it change this Sources.
         */
        public ArrayList<SourceModel> getList() {
            return list;
        }

        public void setList(ArrayList<SourceModel> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            // Prints list=null when unset, otherwise the list's own toString of each SourceModel.
            return "Sources{" +
                    "list=" + (list == null ? null : list.toString()) +
                    '}';
        }

        /**
         * One update package entry; as an inner class of Sources it is created as sources.new
         * SourceModel(), which in turn needs model.new Sources().
         */
        public class SourceModel {
            /**
             * 更新包名字
             */
            public String name;
            /**
             * 更新包类型
             */
            public int type;
            public String dir;
            /**
             * 版本号
             */
            public String version;
            /**
             * 更新后删除的数据
             */
            public String delPath;
            /**
             * 下载地址
             */
            public String link;
            /**
             * 更新包id
             */
            public String id;
            /**
             * 更新包url
             */
            public String url;

            /**
             * 是否使用旧版本更新包：0,1
             */
            public int useOld;
            /**
             * 设置信息
             */
            public Setting setting;

            public int innerBlock;

            /**
             * Starts false; its accessors are named getIsDownload and setDownload, so lookups by
             * method name must use those exact names.
             */
            public boolean isDownload;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getUseOld() {
                return useOld;
            }

            public void setUseOld(int useOld) {
                this.useOld = useOld;
            }

            public String getDelPath() {
                return delPath;
            }


            public void setDelPath(String delPath) {
                this.delPath = delPath;
            }

            public boolean getIsDownload() {
                return isDownload;
            }

            public void setDownload(boolean isDownload) {
                this.isDownload = isDownload;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getDir() {
                return dir;
            }

            public int getInnerBlock() {
                return innerBlock;
            }

            public void setInnerBlock(int innerBlock) {
                this.innerBlock = innerBlock;
            }

            public void setDir(String dir) {
                this.dir = dir;
            }

            /**
             * Prints every field; the ints useOld and innerBlock appear in quotes, e.g.
             * useOld='1', innerBlock='0', while type does not.
             */
            @Override
            public String toString() {
                return "SourceModel{" +
                        "name='" + name + '\'' +
                        ", type=" + type +
                        ", dir='" + dir + '\'' +
                        ", version='" + version + '\'' +
                        ", setting=" + setting +
                        ", link='" + link + '\'' +
                        ", isDownload=" + isDownload +
                        ", delPath='" + delPath + '\'' +
                        ", id='" + id + '\'' +
                        ", url='" + url + '\'' +
                        ", useOld='" + useOld + '\'' +
                        ", innerBlock='" + innerBlock + '\'' +
                        '}';
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public Setting getSetting() {
                return setting;
            }

            public void setSetting(Setting setting) {
                this.setting = setting;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            /**
             * Per-source settings, also an inner class, created as source.new Setting().
             */
            public class Setting {
                /**
                 * 更新信息
                 */
                public Update update;
                /**
                 * 解压信息
                 */
                public Unzip unzip;

                public Update getUpdate() {
                    return update;
                }

                public void setUpdate(Update update) {
                    this.update = update;
                }

                public Unzip getUnzip() {
                    return unzip;
                }

                public void setUnzip(Unzip unzip) {
                    this.unzip = unzip;
                }

                @Override
                public String toString() {
                    // A null part prints as null, e.g. Setting{update=null, unzip=Unzip{...}}.
                    return "Setting{" +
                            "update=" + (update == null ? null : update.toString()) +
                            ", unzip=" + (unzip == null ? null : unzip.toString()) +
                            '}';
                }

                /**
                 * Unzip options for one source; its fields have no access modifier, so outside
                 * com.priberix.model they are reached only through these accessors.
                 */
                public class Unzip {
                    /**
                     * block and deleteOrigin are int flags whose getters, isBlock and
                     * isDeleteOrigin, return the stored int, so callers compare against a value
                     * such as 1 rather than treating it as a boolean.
                     */
                    int block;
                    String time;
                    int type;
                    int unzipMethod;
                    /**
                     * 是否删除原数据：0,1
                     */
                    int deleteOrigin;
                    /**
                     * 是否解压
                     */
                    boolean isUnzip = false;

                    public boolean isUnzip() {
                        return isUnzip;
                    }

                    public void setUnzip(boolean unzip) {
                        isUnzip = unzip;
                    }


                    public int isBlock() {
                        return block;
                    }

                    public void setBlock(int block) {
                        this.block = block;
                    }

                    public String getTime() {
                        return time;
                    }

                    public void setTime(String time) {
                        this.time = time;
                    }

                    public int getType() {
                        return type;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }

                    public int getUnzipMethod() {
                        return unzipMethod;
                    }

                    public void setUnzipMethod(int unzipMethod) {
                        this.unzipMethod = unzipMethod;
                    }

                    public int isDeleteOrigin() {
                        return deleteOrigin;
                    }

                    public void setDeleteOrigin(int deleteOrigin) {
                        this.deleteOrigin = deleteOrigin;
                    }

                    @Override
                    public String toString() {
                        // type and unzipMethod print in quotes while block and deleteOrigin do
                        // not, e.g. Unzip{block=1, ..., type='2', unzipMethod='0', deleteOrigin=0,
                        // isUnzip=false}.
                        return "Unzip{" +
                                "block=" + block +
                                ", time='" + time + '\'' +
                                ", type='" + type + '\'' +
                                ", unzipMethod='" + unzipMethod + '\'' +
                                ", deleteOrigin=" + deleteOrigin +
                                ", isUnzip=" + isUnzip +
                                '}';
                    }
                }

                /**
                 * Update options holding a single int block, public here unlike the fields of
                 * Unzip; isBlock returns that int unchanged.
                 */
                public class Update {
                    public int block;

                    public int isBlock() {
                        return block;
                    }

                    public void setBlock(int block) {
                        this.block = block;
                    }

                    @Override
                    public String toString() {
                        // Prefix is lowercase, e.g. update{block='1'}, unlike the other toString
                        // outputs.
                        return "update{" +
                                "block='" + block + '\'' +
                                '}';
                    }
                }
            }
        }
    }

    /**
     * Polling setting at the top level of the model, created in code as model.new SettingPoll().
     */
    public class SettingPoll {
        /**
         * time is an int and timeInterval a long; no unit is defined here, and both stay 0 until
         * set.
         */
        public int time;
        public long timeInterval;

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public long getTimeInterval() {
            return timeInterval;
        }

        public void setTimeInterval(long timeInterval) {
            this.timeInterval = timeInterval;
        }

        @Override
        public String toString() {
            // Prints timeInterval before time, both in quotes, e.g. SettingPoll{timeInterval='0',
            // time='0'} for an unset object.
            return "SettingPoll{" +
                    "timeInterval='" + timeInterval + '\'' +
                    ", time='" + time + '\'' +
                    '}';
        }
    }
}
