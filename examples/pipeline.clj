;; Tokenizes each text given on the command line, stems its tokens with SnowballStemmer and
;; prints the instance with Print.
(import '[cc.mallet.pipe CharSequence2TokenSequence Pipe SerialPipes]
        '[cc.mallet.types Instance InstanceList]
        '[kixi.mallet.pipes Print SnowballStemmer])

(let [pipes (SerialPipes. ^"[Lcc.mallet.pipe.Pipe;"
                          (into-array Pipe [(CharSequence2TokenSequence.) (SnowballStemmer.) (Print.)]))]
  (.addThruPipe (InstanceList. pipes)
                (.iterator ^Iterable (map-indexed #(Instance. %2 nil (str "text" (inc %1)) nil)
                                                  *command-line-args*))))
